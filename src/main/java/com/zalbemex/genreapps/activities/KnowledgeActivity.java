/*
 * Lists the documents of one category in a pull-to-refresh list and opens a document with a
 * matching viewer app, downloading it into the app folder first when no local copy exists.
 * onCreate reads the category name and id from the intent extras, sets up the toolbar and refresh
 * listener, and fetches knowledge.php with that id, rebuilding the adapter from each JSON reply.
 * The click handler saves the title and file type in fields; DownloadFile uses fileType to name
 * the file, and its completion step rebuilds the path from both fields to open the result. Each of
 * these three paths passes isInAppFolder before the file is opened or written.
 */
package com.zalbemex.genreapps.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.KnowledgeListAdapter;
import com.zalbemex.genreapps.helpers.FileDownloadHelper;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.KnowledgeModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeActivity extends AppCompatActivity implements KnowledgeListAdapter.DownloadButtonListener {
    @Bind(R.id.activity_knowledge_srl_knowledge)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.activity_knowledge_lv_knowledge)
    ListView listView;
    @Bind(R.id.activity_knowledge_toolbar)
    Toolbar toolbar;

    private KnowledgeListAdapter knowledgeListAdapter;
    private int intCategory;
    private String title;
    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge);

        AppsFlyerLib.sendTracking(getApplicationContext());
        ButterKnife.bind(this);

        // set up the loading dialog
        ProgressDialogHelper.showLoadingDialog(this);

        // set up the toolbar
        Bundle bundle = getIntent().getExtras();
        // The category name from the intent becomes the toolbar title; getSupportActionBar on the
        // next line returns the bar backed by this toolbar only after setSupportActionBar.
        toolbar.setTitle(bundle.getString("category_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept in a field so the refresh listener can repeat the same query.
        intCategory = bundle.getInt("category_id");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchKnowledgeList(intCategory);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // Initial load; the loading dialog shown above is dismissed by whichever callback of this
        // fetch runs.
        fetchKnowledgeList(intCategory);
    }

    /**
     * Sends the category as id_kategori to knowledge.php; a JSON array reply replaces the adapter,
     * and both callbacks stop the spinner and dismiss the loading dialog.
     */
    private void fetchKnowledgeList(int category) {
        swipeRefreshLayout.setRefreshing(true);

        RequestParams requestParams = new RequestParams();
        requestParams.add("id_kategori", String.valueOf(category));

        RestClient.get("knowledge.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type so Gson produces
                // KnowledgeModel objects.
                Type collectionType = new TypeToken<List<KnowledgeModel>>(){}.getType();
                List<KnowledgeModel> knowledgeModels = gson.fromJson(response.toString(), collectionType);
                // A new adapter is made per fetch, so the download listener must be registered
                // again on the next line.
                knowledgeListAdapter = new KnowledgeListAdapter(KnowledgeActivity.this, R.id.activity_knowledge_lv_knowledge, knowledgeModels);
                knowledgeListAdapter.setDownloadButtonListener(KnowledgeActivity.this);

                listView.setAdapter(knowledgeListAdapter);

                swipeRefreshLayout.setRefreshing(false);
                ProgressDialogHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                swipeRefreshLayout.setRefreshing(false);
                ProgressDialogHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * Opens or fetches the file named title.filetype in the app folder; for example a title Guide
     * with filetype pdf gives <external storage>/<app folder>/Guide.pdf, opened as
     * application/pdf. There is no installed-app or store fallback here: whenever no usable local
     * file exists, it is downloaded.
     */
    @Override
    public void onButtonClickListener(int position, KnowledgeModel object) {
        // Check if the file is locally stored
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder_path) + "/" + object.getTitle() + "." + object.getFiletype());

        // Create a intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        title = object.getTitle();
        // Both fields are set before execute because doInBackground reads fileType on the worker
        // thread to name the file and onPostExecute rebuilds the path from both.
        fileType = object.getFiletype();
        if (file.exists() && isInAppFolder(file)) {
            Uri path = Uri.fromFile(file);
            // MimeTypeMap returns null for an extension it does not know, in which case the intent
            // carries the file URI with no type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(object.getFiletype());
            intent.setDataAndType(path, mimeType);

            try {
                // ActivityNotFoundException here means no installed app accepts this type, so a
                // toast is shown instead.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open the file
                ToastHelper.makeText(KnowledgeActivity.this, getString(R.string.error_no_suitable_app));
            }
        } else {
            ProgressDialogHelper.showLoadingDialog(this, getString(R.string.downloading));
            new DownloadFile().execute(object.getLink(), object.getTitle());
        }
    }

    /**
     * True only when file's canonical path lies below the canonical app folder; the trailing
     * separator stops a sibling folder sharing the prefix from matching, and an IOException gives
     * false.
     */
    private boolean isInAppFolder(File file) {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder_path));
        try {
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches one document on a worker thread and opens it on the main thread afterwards; the
     * arguments are the URL and title, while the extension comes from the fileType field.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ProgressDialogHelper.hideLoadingDialog();
            knowledgeListAdapter.notifyDataSetChanged();

            // Rebuilt from the fields set at click time; nothing is opened when the download left
            // no file.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder_path) + "/" + title + "." + fileType);
            if (file.exists() && isInAppFolder(file)) {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
                intent.setDataAndType(path, mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the file
                    ToastHelper.makeText(KnowledgeActivity.this, getString(R.string.error_no_suitable_app));
                }
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // The extension is read from the fileType field, not from the task's arguments.
            fileName += "." + fileType;
            final File folder = new File(extStorageDirectory, getString(R.string.app_folder_path));
            // Creates only the last directory level; an already existing folder makes mkdir return
            // false, which is ignored.
            folder.mkdir();
            final File file = new File(folder, fileName);
            // A name resolving outside the app folder stops the task before any file is created;
            // the dialog is dismissed on this path as well as after the download.
            if (!isInAppFolder(file)) {
                ProgressDialogHelper.hideLoadingDialog();
                return null;
            }
            try {
                // An empty file is created first; a failure is only logged and the download still
                // runs.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // onPostExecute starts only after doInBackground returns from here.
            FileDownloadHelper.downloadFile(fileUrl, file);

            ProgressDialogHelper.hideLoadingDialog();
            return null;
        }
    }
}
