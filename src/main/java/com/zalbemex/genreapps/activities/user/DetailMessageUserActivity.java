/*
 * Shows one conversation and lets the user answer it. The id read from the extras builds both the
 * list URL and the reply URL. fetchMessages loads the whole conversation into a fresh adapter and
 * scrolls to its end. sendReply posts a JSON reply and, on success, calls fetchMessages again so
 * the new message appears. A single loading dialog spans each round: it is shown before the
 * request and hidden either in fetchMessages' callbacks or when a reply fails.
 */
package com.zalbemex.genreapps.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.user.MessageDetailListAdapter;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.CreateReplyMessageModel;
import com.zalbemex.genreapps.models.MessageModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * One conversation, oldest message first, with a field to reply to it. The extras carry
 * "conversation_id" and "participants", the other people's names, which become the title.
 */
public class DetailMessageUserActivity extends AppCompatActivity {

    private ListView mListView;
    private EditText mEditTextReply;
    private int conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_detail);
        AppsFlyerLib.sendTracking(getApplicationContext());

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 when the extra is missing, so the requests would then go to
        // conversation 0.
        conversationId = bundle.getInt("conversation_id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_user_message_detail_toolbar);
        toolbar.setTitle(bundle.getString("participants"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.activity_user_message_detail_lv_messages);
        mEditTextReply = (EditText) findViewById(R.id.activity_user_message_detail_et_reply);
        Button buttonSend = (Button) findViewById(R.id.activity_user_message_detail_btn_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        // Shown here and hidden by fetchMessages' callbacks, whether the fetch succeeds or fails.
        ProgressDialogHelper.showLoadingDialog(this);
        fetchMessages();
    }

    private void fetchMessages() {
        RestClient.get("api/messages/" + conversationId, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dates in the reply are parsed with this pattern, so the server must send them
                // shaped like yyyy-MM-dd HH:mm:ss or Gson fails to read them.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Type collectionType = new TypeToken<MessageModel.RootObject>(){}.getType();
                MessageModel.RootObject model = gson.fromJson(response.toString(), collectionType);

                // A new adapter replaces the old one on every fetch, so a reload shows the
                // server's current list rather than adding to it.
                mListView.setAdapter(new MessageDetailListAdapter(DetailMessageUserActivity.this,
                        R.id.activity_user_message_detail_lv_messages, model.getMessages()));
                // Selecting the last position scrolls to the newest message; with 12 messages that
                // is position 11.
                mListView.setSelection(model.getMessages().size() - 1);
                ProgressDialogHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(DetailMessageUserActivity.this, getString(R.string.error_no_internet_connection));
            }
        });
    }

    private void sendReply() {
        // A blank reply stops here, before any dialog is shown, so nothing needs hiding.
        if (mEditTextReply.getText().toString().trim().isEmpty()) {
            mEditTextReply.setError("Please insert a reply body");
            return;
        }
        ProgressDialogHelper.showLoadingDialog(this);

        CreateReplyMessageModel replyMessageModel = new CreateReplyMessageModel();
        replyMessageModel.setBody(mEditTextReply.getText().toString());
        // Gson writes the model's fields as JSON encoded in UTF-8. The content type is set on the
        // entity and also passed to postRaw.
        StringEntity stringEntity = new StringEntity(new Gson().toJson(replyMessageModel), "UTF-8");
        stringEntity.setContentType("application/json");

        RestClient.postRaw(this, "api/messages/" + conversationId, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog shown in sendReply stays up here. The follow-up fetchMessages hides
                // it when the reloaded list arrives or fails.
                mEditTextReply.setText("");
                fetchMessages();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(DetailMessageUserActivity.this, getString(R.string.error_no_internet_connection));
            }
        });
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
