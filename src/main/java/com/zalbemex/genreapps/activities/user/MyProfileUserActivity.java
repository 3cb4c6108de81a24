/*
 * Shows the signed-in user's profile read-only. onCreate fetches user.php with the id, username,
 * email, timestamp and token stored in shared preferences. It then puts the first returned
 * profile's photo, name and description into the views, or closes the screen if the request fails
 * or returns no profile. The edit button opens EditProfileUserActivity, and the toolbar's up arrow
 * acts as back.
 */
package com.zalbemex.genreapps.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileUserActivity extends AppCompatActivity
{
    @Bind(R.id.activity_user_profile_my_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_user_profile_my_iv_profile)
    ImageView imageViewProfile;

    @Bind(R.id.activity_user_profile_my_tv_username)
    TextView textViewUsername;

    @Bind(R.id.activity_user_profile_my_tv_description)
    TextView textViewDescription;

    @OnClick(R.id.activity_user_profile_my_btn_edit)
    public void editProfile()
    {
        // The profile is fetched only in onCreate, so changes made on the edit screen show here
        // only once this activity is created again.
        Intent intent = new Intent(this, EditProfileUserActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_my);
        AppsFlyerLib.sendTracking(getApplicationContext());
        // bind must come after setContentView, and before setSupportActionBar, since toolbar is
        // null until bind runs.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog stays up until one of the callbacks below hides it.
        ProgressDialogHelper.showLoadingDialog(this);

        RequestParams params = new RequestParams();
        params.add("username", SharedPreferenceHelper.getString(this, "username"));
        params.add("email", SharedPreferenceHelper.getString(this, "email"));
        // The timestamp is kept as a long and sent as its decimal text.
        params.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(this, "timestamp")));
        params.add("token", SharedPreferenceHelper.getString(this, "token"));

        // The stored user id is appended to the path, e.g. user_id 7 gives user.php?id=7.
        RestClient.get("user.php?id=" + String.valueOf(SharedPreferenceHelper.getInt(this,
                "user_id")), params, new JsonHttpResponseHandler()
        {
            // JsonHttpResponseHandler calls this overload when the body parses as a JSON array.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic list type through erasure, so Gson
                // builds Profile objects.
                Type type = new TypeToken<List<UserModel.Profile>>()
                {
                }.getType();
                List<UserModel.Profile> userModels = gson.fromJson(response.toString(), type);
                // The first element of the returned array is taken as this user's profile. An
                // empty array means there is none, and the screen closes as on a failure.
                if (userModels.isEmpty())
                {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(MyProfileUserActivity.this, "User not found");
                    finish();
                    return;
                }
                UserModel.Profile profile = userModels.get(0);

                // The launcher icon shows until the photo loads, and noFade swaps the photo in
                // without animation.
                Picasso.with(MyProfileUserActivity.this)
                        .load(profile.getPhoto())
                        .placeholder(R.mipmap.ic_launcher)
                        .noFade()
                        .into(imageViewProfile);

                textViewUsername.setText(profile.getName());
                textViewDescription.setText(profile.getDeskripsi());

                ProgressDialogHelper.hideLoadingDialog();
                super.onSuccess(statusCode, headers, response);
            }

            // A failed load closes the screen rather than showing empty views.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(
                        MyProfileUserActivity.this,
                        getResources().getString(R.string.error_no_internet_connection));
                finish();

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // An error page that is not JSON comes here
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(
                        MyProfileUserActivity.this,
                        getResources().getString(R.string.error_no_internet_connection));
                finish();

                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow runs back handling, which returns to whatever screen opened this
                // one.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
