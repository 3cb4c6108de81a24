/*
 * Shows a paged list of forum discussions for one category, passed in the launching intent's
 * extras, and opens either thread creation or a single discussion from it. Every request goes
 * through fetchDiscussionList, which asks "api/categories/<id>" for one page and merges the reply
 * into mDiscussionList, the same list the adapter shows. The shared firstTime flag decides whether
 * a reply replaces the list or appends to it. onResume, pull-to-refresh and the endless scroll
 * listener are the callers that set it or read pages. A loading footer marks later pages while
 * they load, and the reply removes it.
 */
package com.zalbemex.genreapps.activities.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.forum.DiscussionListAdapter;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.listeners.EndlessScrollListener;
import com.zalbemex.genreapps.models.DiscussionModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionActivity extends AppCompatActivity {
    @Bind(R.id.activity_forum_discussion_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_forum_discussion_srl_discussion)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loading footer for a later page. It is null when none is attached and is set back to null
     * once a successful reply removes it.
     */
    private View footerView;
    /**
     * True while the next reply should replace the list instead of appending to it. onCreate,
     * onResume and refresh set it, and the first reply that parses clears it.
     */
    private boolean firstTime;
    /**
     * Category id from the extras, used as the last path segment of every request URL.
     */
    private Integer integerCategory;
    /**
     * Extras of the launching intent, kept so createThread can forward them unchanged to
     * CreateThreadActivity.
     */
    private Bundle bundle;
    private List<DiscussionModel> mDiscussionList;
    private ListView mListView;
    /**
     * Starting page for onResume and refresh.
     */
    private int currentPage = 1;

    /**
     * Blocks only when a stored user_confirmed value equals 0, and then only a toast is shown.
     * With no stored value at all, the user is let through the same way as a confirmed user.
     */
    @OnClick(R.id.activity_forum_discussion_btn_add) public void createThread() {
        // Check if this user is a confirmed user
        if (SharedPreferenceHelper.contains(this, "user_confirmed")) {
            if (SharedPreferenceHelper.getInt(DiscussionActivity.this, "user_confirmed") == 0){
                ToastHelper.makeText(DiscussionActivity.this, "Please confirm your email first before using this app");
            } else {
                Intent intent = new Intent(DiscussionActivity.this, CreateThreadActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(DiscussionActivity.this, CreateThreadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_discussion);
        AppsFlyerLib.sendTracking(getApplicationContext());

        ButterKnife.bind(this);

        // The launching intent must carry extras with category_name and category, since both are
        // read straight away.
        bundle = getIntent().getExtras();
        String mStringCategory = bundle.getString("category_name");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mStringCategory + " Discussions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDiscussionList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.activity_forum_discussion_lv_discussion);

        // Bundle.getInt yields 0 when the key is absent, and that 0 then becomes the category
        // segment of the URL.
        integerCategory = bundle.getInt("category");

        firstTime = true;

        // The page number comes from the listener. Returning true reports that a load was started.
        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                fetchDiscussionList(page);
                return true;
            }
        });

        // The dialog is hidden by the success handler or by the JSONObject failure handler,
        // whichever runs for the first reply.
        ProgressDialogHelper.showLoadingDialog(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // currentPage is never changed, so a pull to refresh always requests page 1. As in
                // onResume, firstTime is set after the request, so its reply starts a fresh list.
                fetchDiscussionList(currentPage);
                firstTime = true;
                // A new listener instance replaces the old one, so whatever paging state the old
                // instance held is dropped along with the emptied list.
                mListView.setOnScrollListener(new EndlessScrollListener() {
                    @Override
                    public boolean onLoadMore(int page, int totalItemsCount) {
                        fetchDiscussionList(page);
                        return true;
                    }
                });
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

    }

    /**
     * Runs after onCreate and again on each return to the screen, so every return reloads page 1
     * and replaces the whole list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        swipeRefreshLayout.setRefreshing(true);
        fetchDiscussionList(currentPage);

        // fetchDiscussionList has already read firstTime for its footer check, so a reload after
        // an earlier reply shows the loading footer. The reply still sees firstTime true and
        // replaces the list.
        firstTime = true;

        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                fetchDiscussionList(page);
                return true;
            }
        });
    }

    private void fetchDiscussionList(int page) {
        // Adds a footer only for non-first loads and never a second one. For example, scrolling to
        // page 2 attaches it, and page 2's reply removes it.
        if (!firstTime && mListView.getFooterViewsCount() < 1) {
            footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);
            // Not selectable, so a tap on it opens nothing
            mListView.addFooterView(footerView, null, false);
        }

        RequestParams requestParams = new RequestParams();
        // The page goes out with a p prefix. For example, page 2 is sent as page=p2.
        requestParams.add("page", "p" + String.valueOf(page));

        RestClient.get("api/categories/" + integerCategory.toString(), requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Gson reads DiscussionModel date fields with this pattern.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Type collectionType = new TypeToken<List<DiscussionModel>>() {
                }.getType();
                try {
                    // A reply without a Discussions array lands in the catch and leaves the list
                    // as it was. The adapter, click listener and spinners below are still updated.
                    JSONArray mJsonArrayDiscussions = response.getJSONArray("Discussions");
                    List<DiscussionModel> discussionModels = gson.fromJson(mJsonArrayDiscussions.toString(), collectionType);
                    // firstTime marks this response as a fresh load, so it empties the list that
                    // the adapter shows instead of appending to it.
                    if (firstTime) {
                        mDiscussionList.clear();
                        firstTime = false;
                    }
                    mDiscussionList.addAll(discussionModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Prepare data for list adapter
                if (mListView.getAdapter() == null) {
                    DiscussionListAdapter mDiscussionListAdapter = new DiscussionListAdapter(DiscussionActivity.this,
                            R.id.activity_forum_discussion_lv_discussion, mDiscussionList);
                    mListView.setAdapter(mDiscussionListAdapter);
                } else {
                    if (footerView != null) {
                        mListView.removeFooterView(footerView);
                        footerView = null;
                    }
                    ((DiscussionListAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }

                // Set on item click listener
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent mIntent = new Intent(DiscussionActivity.this, DetailDiscussionActivity.class);
                        Bundle mBundle = new Bundle();
                        // Only the discussion id is passed on, under the key discussion.
                        mBundle.putInt("discussion", mDiscussionList.get(position).getDiscussionID());
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                });

                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.makeText(DiscussionActivity.this, getString(R.string.error_no_internet_connection));
                swipeRefreshLayout.setRefreshing(false);
                ProgressDialogHelper.hideLoadingDialog();
            }
        });
    }
}
