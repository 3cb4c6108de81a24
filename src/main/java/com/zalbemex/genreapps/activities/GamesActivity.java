/*
 * Shows the games of one category in a pull-to-refresh list and, when a game's button is pressed,
 * launches it, installs a stored APK, downloads one, or opens its store page. onCreate reads the
 * category name and id from the intent extras, sets up the toolbar and refresh listener, and makes
 * the first fetch. Each fetch queries game.php with that id and rebuilds the list adapter from the
 * JSON reply. The click handler stores the chosen title in a field, which the background download
 * task later reads to rebuild the APK path and start installation once the file is on disk.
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
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.GamesListAdapter;
import com.zalbemex.genreapps.helpers.FileDownloadHelper;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.GameModel;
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

public class GamesActivity extends AppCompatActivity implements GamesListAdapter.PlayButtonListener {
    @Bind(R.id.activity_games_srl_games)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.activity_games_lv_games)
    ListView listView;
    @Bind(R.id.activity_games_toolbar)
    Toolbar toolbar;

    private GamesListAdapter gamesListAdapter;
    private int intCategory;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        AppsFlyerLib.sendTracking(getApplicationContext());
        ButterKnife.bind(this);

        // set up the loading dialog
        ProgressDialogHelper.showLoadingDialog(this);

        // set up the toolbar
        Bundle bundle = getIntent().getExtras();
        // The category name from the launching intent becomes the toolbar title;
        // getSupportActionBar on the next line returns the bar backed by this toolbar only after
        // setSupportActionBar has run.
        toolbar.setTitle(bundle.getString("category_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept in a field so the refresh listener below can repeat the same query.
        intCategory = bundle.getInt("category_id");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchGameList(intCategory);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Initial load; the loading dialog shown above is dismissed by whichever callback of this
        // fetch runs.
        fetchGameList(intCategory);
    }

    /**
     * Sends the category as id_kategori to game.php and, on a JSON array reply, replaces the
     * list's adapter with one over the parsed games. The spinner is turned on here and off in both
     * callbacks, which also dismiss the loading dialog.
     */
    private void fetchGameList(int category) {
        swipeRefreshLayout.setRefreshing(true);

        RequestParams requestParams = new RequestParams();
        requestParams.add("id_kategori", String.valueOf(category));

        RestClient.get("game.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // GameModel objects rather than untyped maps.
                Type collectionType = new TypeToken<List<GameModel>>() {}.getType();
                List<GameModel> gameModels = gson.fromJson(response.toString(), collectionType);
                // A new adapter is made on every fetch, so a refresh discards the previous list
                // and its listener registration, which is set again on the next line.
                gamesListAdapter = new GamesListAdapter(GamesActivity.this, R.id.activity_knowledge_lv_knowledge, gameModels);
                gamesListAdapter.setPlayButtonListener(GamesActivity.this);

                listView.setAdapter(gamesListAdapter);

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
     * Handles a game's button in priority order: launch the installed package; else, with a
     * download link of five or more characters, install a stored APK or download it; otherwise
     * open the store page by package name. For example a title of Chess maps to <external
     * storage>/<app folder>/Chess.apk.
     */
    @Override
    public void onButtonClickListener(int position, GameModel object) {
        // Check if the file is locally stored
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder_path) + "/" + object.getTitle() + ".apk");
        // Kept for DownloadFile.onPostExecute, which runs later and rebuilds the same path from
        // this field.
        title = object.getTitle();

        // Create a intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Null when no package of that name is installed or it has no launcher activity, which
        // moves the decision to the link check.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(object.getApplication_package());
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            // Download link must have at least 5 characters
            if (object.getLink() != null && object.getLink().length() >= 5) {
                // isInAppFolder rejects a title whose resolved path leaves the app folder, for
                // example one containing .. segments.
                if (file.exists() && isInAppFolder(file)) {
                    Uri path = Uri.fromFile(file);
                    intent.setDataAndType(path, "application/vnd.android.package-archive");

                    try {
                        // Throws ActivityNotFoundException when nothing handles the
                        // package-archive type; the catch shows a toast instead.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Error while no app is installing the file
                        ToastHelper.makeText(GamesActivity.this, getString(R.string.error_enable_unknown_sources));
                    }
                } else {
                    ProgressDialogHelper.showLoadingDialog(this, getString(R.string.downloading));
                    new DownloadFile().execute(object.getLink(), object.getTitle());
                }
            } else {
                // A null or shorter link sends the user to the store listing for the same package
                // name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + object.getApplication_package())));
            }
        }
    }

    /**
     * True only when the canonical path of file lies below the canonical app folder;
     * canonicalising resolves .. and symbolic links before the prefix test. The appended separator
     * keeps a sibling such as games2 from matching a folder named games. Any IOException during
     * resolution yields false.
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
     * Downloads one APK on a worker thread and afterwards, on the main thread, opens the installer
     * for it; the arguments are the URL and the title, in that order.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogHelper.showLoadingDialog(GamesActivity.this, getString(R.string.downloading));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ProgressDialogHelper.hideLoadingDialog();
            gamesListAdapter.notifyDataSetChanged();

            // Rebuilt from the title field set at click time; when the download left no file,
            // nothing further happens.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder_path) + "/" + title + ".apk");
            if (file.exists() && isInAppFolder(file)) {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/vnd.android.package-archive");
                try {
                    ProgressDialogHelper.hideLoadingDialog();
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Error while no app is installing the file
                    ToastHelper.makeText(GamesActivity.this, getString(R.string.error_enable_unknown_sources));
                }
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            fileName += ".apk";
            final File folder = new File(extStorageDirectory, getString(R.string.app_folder_path));
            // mkdir creates only the last directory level; its result is ignored, so an existing
            // folder is fine.
            folder.mkdir();
            final File file = new File(folder, fileName);
            // A name resolving outside the app folder ends the task before any file is created or
            // downloaded; onPostExecute still runs and its own folder check then fails the same
            // way.
            if (!isInAppFolder(file)) {
                return null;
            }
            try {
                // Creates an empty file first; a failure is only logged and the download is still
                // attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // onPostExecute runs only after doInBackground returns from here.
            FileDownloadHelper.downloadFile(fileUrl, file);

            return null;
        }
    }
}
