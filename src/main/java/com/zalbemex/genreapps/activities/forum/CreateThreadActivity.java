/*
 * Lets the user start a new discussion in one category. onCreate reads the category id and name
 * from the intent extras and shows the name as a label. The create menu item calls createThread,
 * which checks the title and body and builds a CreateDiscussionModel with an HTML body. It then
 * posts the model as UTF-8 JSON to api/discussions. On success the screen goes back to
 * DiscussionActivity with the activities above it cleared. Pressing back does the same without
 * posting, and failures close the loading dialog and show a toast.
 */
package com.zalbemex.genreapps.activities.forum;

import android.content.Intent;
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
import com.zalbemex.genreapps.models.CreateDiscussionModel;
import com.zalbemex.genreapps.models.ThreadModel;
import com.zalbemex.genreapps.services.RestClient;
import com.dpizarro.autolabel.library.AutoLabelUI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class CreateThreadActivity extends AppCompatActivity {
    @Bind(R.id.activity_create_discussion_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_create_discussion_alu_subforums)
    AutoLabelUI autoLabelUISubForums;

    @Bind(R.id.activity_create_discussion_et_title)
    EditText editTextTitle;

    @Bind(R.id.activity_create_discussion_et_body)
    EditText editTextBody;

    /**
     * The category the new discussion is filed under. onCreate sets it once from the "category"
     * extra, and createThread sends it as the model's category id.
     */
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_discussion);
        AppsFlyerLib.sendTracking(getApplicationContext());
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent has to supply a "category" int and a "category_name" string.
        Bundle bundle = this.getIntent().getExtras();
        categoryId = bundle.getInt("category");
        autoLabelUISubForums.setBackgroundResource(R.drawable.shape_rounded_rectangle_solid);
        autoLabelUISubForums.addLabel(bundle.getString("category_name"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_thread_create, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_create:
                try {
                    createThread();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CreateThreadActivity.this, DiscussionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void createThread() throws UnsupportedEncodingException {
        // The both-empty case is checked first, so both fields get an error at once. Each later
        // branch marks only its own field; for example, title "Hi" with body "  " gives only the
        // body error.
        if (this.editTextTitle.getText().toString().trim().isEmpty() && this.editTextBody.getText().toString().trim().isEmpty()) {
            this.editTextTitle.setError("Please insert a discussion title");
            this.editTextBody.setError("Please insert a discussion body");
        } else if (this.editTextTitle.getText().toString().trim().isEmpty()) {
            this.editTextTitle.setError("Please insert a discussion title");
        } else if (this.editTextBody.getText().toString().trim().isEmpty()) {
            this.editTextBody.setError("Please insert a discussion body");
        } else {
            ProgressDialogHelper.showLoadingDialog(this);


            CreateDiscussionModel createDiscussionModel = new CreateDiscussionModel();
            // The title is sent exactly as typed; only the emptiness check above trims it.
            createDiscussionModel.setName(this.editTextTitle.getText().toString());
            // Links are added in place before the HTML conversion, so web addresses in the body
            // become anchor tags.
            Linkify.addLinks(this.editTextBody.getText(), Linkify.WEB_URLS);
            createDiscussionModel.setBody(Html.toHtml(this.editTextBody.getText()));
            createDiscussionModel.setCategoryID(categoryId);

            Gson gson = new Gson();
            String json = gson.toJson(createDiscussionModel);
            // The entity is encoded as UTF-8, so non-ASCII characters in the title or body are
            // sent as they are.
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            stringEntity.setContentType("application/json");

            RestClient.postRaw(this, "api/discussions", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    Type collectionType = new TypeToken<ThreadModel.Discussion>() {
                    }.getType();
                    ThreadModel.Discussion discussion = gson.fromJson(response.toString(), collectionType);

                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateThreadActivity.this, "Thread created");

                    // Uses the same clear-top navigation as onBackPressed, so a successful create
                    // does not leave this screen on the back stack.
                    Intent intent = new Intent(CreateThreadActivity.this, DiscussionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Both failure overloads act alike: they close the dialog and show the
                // no-connection text whatever the status code is.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateThreadActivity.this, getString(R.string.error_no_internet_connection));
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                // No connection, or the server's JSON error, comes here
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(CreateThreadActivity.this, getString(R.string.error_no_internet_connection));
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }
}
