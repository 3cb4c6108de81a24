/*
 * Builds and sends a new conversation. onCreate wires the send button and asks the server for all
 * users; when that list arrives, it becomes the token field's suggestion source, and any user
 * named by the extra is added as a token. sendMessage then checks for at least one token and a
 * non-blank body, joins the token names, and posts them with the body. The screen closes once the
 * server accepts it.
 */
package com.zalbemex.genreapps.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.UserListModel;
import com.zalbemex.genreapps.services.RestClient;
import com.zalbemex.genreapps.views.UsernameCompletionView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tokenautocomplete.FilteredArrayAdapter;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Starts a conversation. Recipients are tokens picked from the server's user list; the extra
 * "username", when given, is a recipient from the start.
 */
public class CreateMessageUserActivity extends AppCompatActivity {

    /**
     * Holds the chosen recipients as UserListModel.User tokens. sendMessage reads them back as
     * that type, so the suggestion adapter supplies the same type.
     */
    private UsernameCompletionView mCompletionView;
    private EditText mEditTextBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_create);
        AppsFlyerLib.sendTracking(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_user_message_create_toolbar);
        toolbar.setTitle("New message");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCompletionView = (UsernameCompletionView) findViewById(R.id.activity_user_message_create_ucv_recipients);
        mEditTextBody = (EditText) findViewById(R.id.activity_user_message_create_et_body);
        Button buttonSend = (Button) findViewById(R.id.activity_user_message_create_btn_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Declared final so the response handler below can read it. Once the list arrives, it is
        // compared, ignoring case, with every user name.
        final String username = getIntent().getStringExtra("username");

        RestClient.get("api/users", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Type collectionType = new TypeToken<UserListModel.RootObject>(){}.getType();
                UserListModel.RootObject userList = gson.fromJson(response.toString(), collectionType);

                mCompletionView.setAdapter(new FilteredArrayAdapter<UserListModel.User>(CreateMessageUserActivity.this,
                        android.R.layout.simple_list_item_1, userList.getUsers()) {
                    @Override
                    protected boolean keepObject(UserListModel.User user, String mask) {
                        return user.getName().toLowerCase().startsWith(mask.toLowerCase());
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // An ArrayAdapter row would otherwise show the object's toString, so the
                        // user's name is written over it.
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setText(getItem(position).getName());
                        return view;
                    }
                });

                // Every user whose name equals the extra becomes a token. When the extra is
                // absent, equalsIgnoreCase(null) is false and nothing is added.
                for (UserListModel.User user : userList.getUsers()) {
                    if (user.getName().equalsIgnoreCase(username)) {
                        mCompletionView.addObject(user);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Without a user list the field never gets an adapter, so no names are suggested.
                ToastHelper.makeText(CreateMessageUserActivity.this, getString(R.string.error_no_internet_connection));
            }
        });
    }

    private void sendMessage() {
        // The checks run in order and stop at the first failure, so an empty recipient field shows
        // its error and leaves the body unchecked.
        if (mCompletionView.getObjects().isEmpty()) {
            mCompletionView.setError("Please choose at least one recipient");
        } else if (mEditTextBody.getText().toString().trim().isEmpty()) {
            mEditTextBody.setError("Please insert a message");
        } else {
            StringBuilder recipients = new StringBuilder();
            for (UserListModel.User user : mCompletionView.getObjects()) {
                // Commas go only between names, so tokens ann and bob become "ann,bob" with no
                // trailing comma.
                if (recipients.length() > 0) {
                    recipients.append(",");
                }
                recipients.append(user.getName());
            }

            RequestParams requestParams = new RequestParams();
            requestParams.add("To", recipients.toString());
            requestParams.add("Body", mEditTextBody.getText().toString());

            // The dialog is hidden in both callbacks, and only success closes the screen, so a
            // failed send keeps the typed text for another try.
            ProgressDialogHelper.showLoadingDialog(this);
            RestClient.post("api/conversations", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateMessageUserActivity.this, "Message sent");
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateMessageUserActivity.this, getString(R.string.error_no_internet_connection));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes this screen, as on the profile screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
