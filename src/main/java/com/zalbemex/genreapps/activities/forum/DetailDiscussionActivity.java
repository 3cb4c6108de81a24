/*
 * Shows one forum discussion with its comments and lets the user open the reply screen. The
 * discussion id comes from the "discussion" extra. getThreadPosts fetches api/discussions/{id} and
 * parses it into a ThreadModel.RootObject. It then sets the toolbar title from the discussion name
 * and puts a new CommentListAdapter on the list. The fetch runs from onCreate, from onResume and
 * from pull-to-refresh, and each handler clears both the loading dialog and the refresh spinner.
 */
package com.zalbemex.genreapps.activities.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.forum.CommentListAdapter;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.ThreadModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DetailDiscussionActivity extends AppCompatActivity {

    @Bind(R.id.activity_forum_discussion_detail_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.activity_forum_discussion_detail_rv_discussion)
    RecyclerView mRecyclerView;

    @Bind(R.id.activity_forum_discussion_detail_srl_discussion)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The id of the discussion being shown, read once in onCreate and reused by every fetch.
     */
    int mDiscussion;
    /**
     * Extras from the launching intent, passed on unchanged to CreateReplyActivity, which reads
     * the same "discussion" key.
     */
    Bundle mBundle;

    @OnClick(R.id.activity_forum_discussion_detail_btn_add)
    public void reply() {
        // Users with no stored "user_confirmed" value are let through as well. Only a stored 0
        // blocks the reply screen, and shows a toast instead.
        if (SharedPreferenceHelper.contains(this, "user_confirmed")) {
            if (SharedPreferenceHelper.getInt(this, "user_confirmed") == 0) {
                ToastHelper.makeText(this, "Please confirm your email first before using this app");
            } else {
                Intent intent = new Intent(this, CreateReplyActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, CreateReplyActivity.class);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_discussion_detail);
        AppsFlyerLib.sendTracking(getApplicationContext());
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBundle = getIntent().getExtras();
        mDiscussion = mBundle.getInt("discussion");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the same request; the spinner it shows is stopped by
                // whichever handler runs.
                getThreadPosts(String.valueOf(mDiscussion));
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // onResume follows onCreate, so opening the screen sends this request and the one in
        // onResume. The first handler to run clears both the dialog and the spinner.
        ProgressDialogHelper.showLoadingDialog(this);
        getThreadPosts(String.valueOf(mDiscussion));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after CreateReplyActivity finishes, so
        // a newly posted reply gets loaded.
        swipeRefreshLayout.setRefreshing(true);
        getThreadPosts(String.valueOf(mDiscussion));
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen and returns to whichever screen started it.
        finish();
    }

    private void getThreadPosts(String discussion) {
        RestClient.get("api/discussions/" + discussion, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();
                Type collectionType = new TypeToken<ThreadModel.RootObject>() {
                }.getType();
                ThreadModel.RootObject model = gson.fromJson(response.toString(), collectionType);
                List<ThreadModel.Comment> comments = model.getComments();

                getSupportActionBar().setTitle(model.getDiscussion().getName());

                // Each successful fetch makes a new adapter and layout manager and replaces the
                // old ones, so the list shows exactly the latest response.
                CommentListAdapter mCommentListAdapter = new CommentListAdapter(DetailDiscussionActivity.this, model);
                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());

                mRecyclerView.setLayoutManager(llm);
                mRecyclerView.setAdapter(mCommentListAdapter);
                // The scroll position equals the number of comments; for example, 5 comments
                // scroll to position 5 in the adapter's rows.
                mRecyclerView.scrollToPosition(comments.size());

                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
            }

            // A failure whose body is JSON gets the same cleanup as success, so neither the dialog
            // nor the spinner stays up.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
                ToastHelper.makeText(DetailDiscussionActivity.this, getString(R.string.error_no_internet_connection));
            }

            // An error page that is not JSON comes here
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
                ToastHelper.makeText(DetailDiscussionActivity.this, getString(R.string.error_no_internet_connection));
            }
        });
    }
}
