/*
 * Shows the user's profile photo and name. onCreateView binds the two views, shows a loading
 * dialog and requests profile.json. A JSON object reply is mapped onto UserModel.RootObject, and
 * its profile fills the image through Picasso and sets the name text. A JSON error reply shows a
 * toast instead. Both paths hide the loading dialog.
 */
package com.zalbemex.genreapps.fragments.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.UserModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MyProfileUserFragment extends Fragment {

    /**
     * Set by the generated ViewBinder in ButterKnife.bind and read later in the response handler.
     */
    @Bind(R.id.activity_user_profile_my_iv_profile)
    ImageView imageViewProfile;

    @Bind(R.id.activity_user_profile_my_tv_username)
    TextView textViewUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.activity_user_profile_my, container, false);
        ButterKnife.bind(this, view);

        ProgressDialogHelper.showLoadingDialog(getContext());

        RestClient.get("profile.json", null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The screen may have been left before the profile came
                if (getContext() == null) {
                    ProgressDialogHelper.hideLoadingDialog();
                    return;
                }

                Gson gson = new Gson();
                Type collectionType = new TypeToken<UserModel.RootObject>(){}.getType();

                // The whole reply maps onto one RootObject, and both the photo URL and the name
                // come from its profile. The launcher icon stays in place until the photo loads,
                // and noFade makes the photo appear without a fade.
                UserModel.RootObject user = gson.fromJson(response.toString(), collectionType);

                // load profile image
                Picasso.with(getContext())
                        .load(user.getProfile().getPhotoUrl())
                        .placeholder(R.mipmap.ic_launcher)
                        .noFade()
                        .into(imageViewProfile);

                // set username
                textViewUsername.setText(user.getProfile().getName());

                ProgressDialogHelper.hideLoadingDialog();
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The dialog is hidden even when the fragment is gone, but the toast needs a
                // context, so it is skipped then.
                ProgressDialogHelper.hideLoadingDialog();
                if (getContext() != null) {
                    ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });


        return view;
    }
}
