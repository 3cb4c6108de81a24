/*
 * Shows the forum categories in a list and, once they load, checks the signed-in user's state.
 * onCreateView inflates the layout, shows a loading dialog and requests api/categories. On
 * success, each entry of the Categories object is parsed into mCategoryList. That list backs both
 * the adapter and the item click handler, which opens DiscussionActivity for the tapped category.
 * The same success handler may warn that the email is unconfirmed, then makes a second request for
 * the user's profile that can report unread conversations in a dialog. A failed first request
 * shows a toast and closes the hosting activity.
 */
package com.zalbemex.genreapps.fragments.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.forum.DiscussionActivity;
import com.zalbemex.genreapps.adapters.forum.CategoryListAdapter;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.CategoryModel;
import com.zalbemex.genreapps.models.UserModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
    /**
     * Backs the adapter, and click positions index into it, so the rows and the click handler must
     * keep using this same list.
     */
    private ListView mListView;
    private List<CategoryModel> mCategoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_forum_category, container, false);

        // Created anew for each view, so a recreated view starts empty and is filled only by its
        // own request.
        mCategoryList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.activity_forum_category_lv_category);
        // Every handler of the categories request hides this dialog again.
        ProgressDialogHelper.showLoadingDialog(getContext());

        // init google material typeface
        Iconics.init(getContext());
        Iconics.registerFont(new GoogleMaterial());

        // Sent with no params. Which override runs depends on the reply: a JSON object reaches
        // onSuccess, a JSON error body reaches the first onFailure, and a non-JSON body reaches
        // the second.
        RestClient.get("api/categories", null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The screen may have been left before the categories came
                if (getContext() == null) {
                    ProgressDialogHelper.hideLoadingDialog();
                    return;
                }

                Gson gson = new Gson();
                Type collectionType = new TypeToken<CategoryModel>(){}.getType();

                try {
                    // Categories is read as an object whose values are the category objects. The
                    // keys only serve to reach those values, so the list order is the order the
                    // keys iterator yields.
                    JSONObject mJsonObject = response.getJSONObject("Categories");
                    Iterator<String> keys = mJsonObject.keys();
                    while( keys.hasNext() ){
                        String key = keys.next();

                        JSONObject object = mJsonObject.getJSONObject(key);
                        // Each value is turned back into a JSON string and mapped by Gson onto one
                        // CategoryModel.
                        CategoryModel mCategoryModel = gson.fromJson(object.toString(), collectionType);
                        mCategoryList.add(mCategoryModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is handed mCategoryList itself, so row positions match the indexes
                // the click handler reads.
                CategoryListAdapter mCategoryListAdapter = new CategoryListAdapter(getContext(), R.id.activity_forum_category_lv_category, mCategoryList);
                mListView.setAdapter(mCategoryListAdapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent mIntent = new Intent(getContext(),DiscussionActivity.class);
                        Bundle mBundle = new Bundle();
                        // DiscussionActivity gets the category's id under category and its name
                        // under category_name.
                        mBundle.putInt("category", mCategoryList.get(position).getCategoryID());
                        mBundle.putString("category_name",mCategoryList.get(position).getName());
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                });

                // The loading dialog ends here, before either of the dialogs below can open.
                ProgressDialogHelper.hideLoadingDialog();

                // if user_confirmed value is 0
                if (SharedPreferenceHelper.contains(getContext(), "user_confirmed") && SharedPreferenceHelper.getInt(getContext(), "user_confirmed") == 0) {
                    new MaterialDialog.Builder(getContext())
                            .title("Email confirmation")
                            .content("Kami sudah mengirimkan email konfirmasi. Harap konfirmasi email terlebih dahulu sebelum bisa mengakses fitur yang terdapat dalam forum GenRe Apps. Pastikan anda juga mengecek folder spam pada email anda.")
                            .positiveText("OK")
                            .positiveColorRes(R.color.colorPrimary)
                            .show();
                }

                // The profile request carries the stored username, email and token, plus the
                // stored timestamp as a decimal string.
                RequestParams requestParams = new RequestParams();
                requestParams.add("username", SharedPreferenceHelper.getString(getContext(), "username"));
                requestParams.add("email", SharedPreferenceHelper.getString(getContext(), "email"));
                requestParams.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(getContext(), "timestamp")));
                requestParams.add("token", SharedPreferenceHelper.getString(getContext(), "token"));

                // Started only after a successful category load, so it runs once per created view.
                // The stored user id goes into the path as the id query value.
                RestClient.get("user.php?id=" + SharedPreferenceHelper.getInt(getContext(), "user_id"), requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        if (getContext() == null) {
                            return;
                        }

                        Gson gson = new Gson();
                        Type collectionType = new TypeToken<List<UserModel.Profile>>(){}.getType();

                        // The response is an array, and only its first profile is used. An empty
                        // array means there is none, and no dialog is shown.
                        List<UserModel.Profile> users = gson.fromJson(response.toString(), collectionType);
                        if (users.isEmpty()) {
                            return;
                        }
                        UserModel.Profile user = users.get(0);

                        // The unread count arrives as a string. "0" shows nothing, "1" gives the
                        // singular message, and "2" or more gives the plural messages.
                        if (Integer.parseInt(user.CountUnreadConversations) > 0) {

                            String message;
                            if (Integer.parseInt(user.getCountUnreadConversations()) > 1) {
                                message = "messages";
                            } else {
                                message = "message";
                            }

                            new MaterialDialog.Builder(getContext())
                                    .title("You got " + message)
                                    .content("You got " + user.getCountUnreadConversations() + " " + message + ". Your messages can be accessed via left menu feature on the top-left corner of this app.")
                                    .positiveText("OK")
                                    .positiveColorRes(R.color.colorPrimary)
                                    .show();
                        }

                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // There is no loading dialog to hide here, since it closed before this
                        // request began. The toast is shown only while the fragment is attached.
                        if (getContext() != null) {
                            ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                        }
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed category load shows a toast, hides the dialog and closes the hosting
                // activity, unless that screen was already left.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProgressDialogHelper.hideLoadingDialog();
                if (getContext() != null) {
                    ToastHelper.makeText(getContext(), getString(R.string.error_no_internet_connection));
                    // finish() ends the whole hosting activity, not just this fragment, so the
                    // user leaves the screen that holds the list.
                    getActivity().finish();
                }
            }

            // An error page that is not JSON comes here
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // These are the same steps as the JSON failure above, so both kinds of error end
                // the same way.
                ProgressDialogHelper.hideLoadingDialog();
                if (getContext() != null) {
                    ToastHelper.makeText(getContext(), getString(R.string.error_no_internet_connection));
                    getActivity().finish();
                }
            }
        });



        return view;
    }
}
