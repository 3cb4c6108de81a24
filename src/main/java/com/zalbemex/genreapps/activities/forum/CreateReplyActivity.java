/*
 * Lets the user write a reply to a forum discussion and send it to the server. onCreate binds the
 * views, sets up the toolbar with an up arrow and keeps the intent extras. The post menu item
 * calls postReply, which checks the message and turns it into HTML with clickable web links. It
 * then wraps the HTML in JSON and posts it to the discussion's comments endpoint. Each response
 * handler closes the loading dialog that postReply opened and shows a toast; on success the screen
 * also closes.
 */
package com.zalbemex.genreapps.activities.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.ReplyDiscussionModel;
import com.zalbemex.genreapps.models.ThreadModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class CreateReplyActivity extends AppCompatActivity {

    @Bind(R.id.activity_reply_discussion_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_reply_discussion_et_message)
    EditText editTextMessage;

    /**
     * Extras from the launching intent, kept by onCreate. postReply reads the "discussion" int
     * from them; if that key is absent, getInt gives 0 and the path becomes
     * api/discussions/0/comments.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_discussion);
        AppsFlyerLib.sendTracking(getApplicationContext());
        // Must run after setContentView, because it looks the views up in the inflated layout, and
        // before the toolbar is used below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bundle = getIntent().getExtras();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_thread_reply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_post:
                try {
                    // The exception can come from building the request entity; it is only printed,
                    // and the item is still reported as handled.
                    postReply();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void postReply() throws UnsupportedEncodingException {
        // Whitespace-only input counts as empty: "   " trims to "", so the field shows an error
        // and nothing is sent.
        if (editTextMessage.getText().toString().trim().isEmpty()) {
            editTextMessage.setError("Please insert a reply body");
        } else {
            // Every response handler below closes this dialog; the empty-message branch above
            // never opens it.
            ProgressDialogHelper.showLoadingDialog(this);
            int discussionId = bundle.getInt("discussion");

            ReplyDiscussionModel replyDiscussionModel = new ReplyDiscussionModel();
            // Adds URL spans in place to the EditText's own text. It has to run before
            // Html.toHtml, because toHtml only turns spans that already exist into anchor tags.
            Linkify.addLinks(editTextMessage.getText(), Linkify.WEB_URLS);
            replyDiscussionModel.setBody(Html.toHtml(editTextMessage.getText()));
            // Tells the server that the body holds HTML rather than plain text.
            replyDiscussionModel.setFormat("Html");

            Gson gson = new Gson();
            String json = gson.toJson(replyDiscussionModel);
            StringEntity stringEntity = new StringEntity(json);
            stringEntity.setContentType("application/json");

            // The path is built from the id; for example, discussion 42 gives
            // "api/discussions/42/comments". The JSON entity is sent as the raw request body.
            RestClient.postRaw(this, "api/discussions/" + String.valueOf(discussionId) + "/comments", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    Type collectionType = new TypeToken<ThreadModel.Comment>() {
                    }.getType();
                    ThreadModel.Comment comment = gson.fromJson(response.toString(), collectionType);

                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateReplyActivity.this, "Reply posted");
                    // When this screen was opened from DetailDiscussionActivity, finishing returns
                    // there, and that screen's onResume fetches the posts again, so the new reply
                    // shows up.
                    finish();
                }

                // This handles a failure whose body is not JSON. It behaves the same as the JSON
                // overload below and shows the no-connection text whatever the status code is.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateReplyActivity.this, getString(R.string.error_no_internet_connection));
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                // No connection, or the server's JSON error, comes here
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateReplyActivity.this, getString(R.string.error_no_internet_connection));
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }
}
