/*
 * Shows another user's profile. The user id arrives as an intent extra, and the stored login
 * values are sent with a GET request for that id. The first profile in the JSON array reply fills
 * the photo, name, description and toolbar title. A loading dialog is shown before the request and
 * hidden in the success handler and in each failure handler. The message button and the action bar
 * are set up only inside the success handler, once a profile is known, and the home item in the
 * action bar finishes the activity.
 */
package com.zalbemex.genreapps.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.UserModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.iconics.view.IconicsButton;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileUserActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind fills these in onCreate from the matching ids, so they are null before
     * that. They cannot be private, because the binder assigns them directly.
     */
    @Bind(R.id.activity_user_profile_toolbar) Toolbar toolbar;
    @Bind(R.id.activity_user_profile_iv_profile) ImageView imageViewProfile;
    @Bind(R.id.activity_user_profile_tv_username) TextView textViewUsername;
    @Bind(R.id.activity_user_profile_tv_description) TextView textViewDescription;
    @Bind(R.id.activity_user_profile_btn_message) IconicsButton buttonMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind below, which looks up every bound field
        // in it.
        setContentView(R.layout.activity_user_profile);

        // Send AppsFlyer tracking
        AppsFlyerLib.sendTracking(getApplicationContext());

        // View Injection
        ButterKnife.bind(this);

        // Get extras
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra asks the server for
        // id 0.
        final int user_id = bundle.getInt("user_id");

        // Get our sharedpreference value
        RequestParams requestParams = new RequestParams();
        // The four stored values are sent with the request. The timestamp is stored as a long and
        // sent as its decimal string.
        requestParams.add("username", SharedPreferenceHelper.getString(this, "username"));
        requestParams.add("email", SharedPreferenceHelper.getString(this, "email"));
        requestParams.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(this, "timestamp")));
        requestParams.add("token", SharedPreferenceHelper.getString(this, "token"));

        // Show loading dialog
        ProgressDialogHelper.showLoadingDialog(this);

        // Send to our server
        RestClient.get("user.php?id=" + String.valueOf(user_id), requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List element type that erasure would
                // drop, so Gson builds UserModel.Profile objects and not generic maps.
                Type collectionType = new TypeToken<List<UserModel.Profile>>(){}.getType();
                List<UserModel.Profile> userProfileList = gson.fromJson(response.toString(), collectionType);
                // Only the first profile is used. An empty array means there is none.
                if (userProfileList.isEmpty()) {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(getApplicationContext(), "User not found");
                    return;
                }
                final UserModel.Profile user = userProfileList.get(0);

                // Picasso loads the photo off the main thread and shows the launcher icon while it
                // loads. noFade skips the fade-in.
                Picasso.with(ProfileUserActivity.this)
                        .load(user.getPhotoUrl())
                        .placeholder(R.mipmap.ic_launcher)
                        .noFade()
                        .into(imageViewProfile);

                textViewUsername.setText(user.getName());
                textViewDescription.setText(user.getDeskripsi());

                ProgressDialogHelper.hideLoadingDialog();

                // Setup toolbar
                setSupportActionBar(toolbar);
                // setSupportActionBar just above makes getSupportActionBar return the toolbar
                // here. Its title is the same name shown in textViewUsername.
                getSupportActionBar().setTitle(user.getName());

                // The listener is attached only after a profile loads, so taps before that do
                // nothing. It captures this user and passes its name as the username extra to
                // CreateMessageUserActivity.
                buttonMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProfileUserActivity.this, CreateMessageUserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", user.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // The dialog is hidden first so it closes on a failed request. The toast text is
                // the same whatever the status code.
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.error_no_internet_connection));

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // The error body may also parse as an array, or not as JSON at all
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.error_no_internet_connection));

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.error_no_internet_connection));

                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // android.R.id.home is the action bar's home item, and finish closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
