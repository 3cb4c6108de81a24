/*
 * Fills the games screen's list with game categories. The view is returned at once while the
 * category list is fetched in the background. When it arrives, Gson turns the JSON array into
 * GameCategoryModel objects that back both the adapter and the row clicks. A tap passes the chosen
 * category's id_kategori and judul to GamesActivity.
 */
package com.zalbemex.genreapps.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.GamesActivity;
import com.zalbemex.genreapps.adapters.GamesCategoryListAdapter;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.GameCategoryModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Game categories from "game_category.php". Tapping a row opens GamesActivity for it.
 */
public class GamesFragment extends Fragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        mListView = (ListView) view.findViewById(R.id.fragment_games_lv_category);

        RestClient.get("game_category.php", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Type collectionType = new TypeToken<List<GameCategoryModel>>(){}.getType();
                final List<GameCategoryModel> categories = gson.fromJson(response.toString(), collectionType);
                // The reply can arrive after the fragment has left its activity; getContext() is
                // then null and the list is left alone.
                if (getContext() == null) {
                    return;
                }
                mListView.setAdapter(new GamesCategoryListAdapter(getContext(), R.id.fragment_games_lv_category, categories));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getContext(), GamesActivity.class);
                        intent.putExtra("category_id", categories.get(position).getId_kategori());
                        intent.putExtra("category_name", categories.get(position).getJudul());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The same guard is needed here, because getString also requires the fragment to
                // be attached.
                if (getContext() != null) {
                    ToastHelper.makeText(getContext(), getString(R.string.error_no_internet_connection));
                }
            }
        });

        return view;
    }
}
