/*
 * Forum login screen: it fills in saved credentials, checks the typed ones, and on a valid form
 * runs four server requests in a chain, each started from the success callback of the one before.
 * The login POST returns a status and the account's username and email; these fetch a token, then
 * profile.json gives the user id and photo, and finally user.php, called with that id and the
 * token data, gives the confirmed flag and opens CategoryActivity. The requests share state
 * through SharedPreferenceHelper, whose keys are written in the profile step and read back to
 * build the last request. One progress dialog is shown before the first request and is hidden by
 * every failure handler and at the end of each branch that stops the chain. The register button
 * only opens RegisterActivity.
 */
package com.zalbemex.genreapps.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.activities.forum.RegisterActivity;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.LoginModel;
import com.zalbemex.genreapps.models.TokenModel;
import com.zalbemex.genreapps.models.UserModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumFragment extends Fragment {

    /**
     * The view fields are set in onCreateView; the register button is looked up after the login
     * listener is attached.
     */
    private EditText mEditTextUsername;
    private EditText mEditTextPassword;
    private AppCompatButton mButtonLogin;
    private AppCompatButton mButtonRegister;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_forum, container, false);

        mEditTextUsername = (EditText) view.findViewById(R.id.fragment_forum_et_email);
        mEditTextPassword = (EditText) view.findViewById(R.id.fragment_forum_et_password);
        mButtonLogin = (AppCompatButton) view.findViewById(R.id.fragment_forum_btn_login);

        // Both fields are filled only when a username was saved; the password is read from the
        // same store, but this class never writes it.
        if (SharedPreferenceHelper.contains(getContext(), "username")) {
            mEditTextUsername.setText(SharedPreferenceHelper.getString(getContext(), "username"));
            mEditTextPassword.setText(SharedPreferenceHelper.getString(getContext(), "password"));
        }

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = mEditTextUsername.getText().toString();
                final String password = mEditTextPassword.getText().toString();

                // Only one error is shown at a time: a username shorter than four characters, such
                // as "abc", stops the check before the password is looked at, and any non-empty
                // password passes.
                if (username.length() < 4) {
                    mEditTextUsername.setError("Please put a valid username");
                } else if (password.length() < 1) {
                    mEditTextPassword.setError("Please insert your password");
                } else {
                    // Shown before the first request so the user cannot start a second chain while
                    // one is running.
                    ProgressDialogHelper.showLoadingDialog(getActivity());

                    RequestParams requestParams = new RequestParams();
                    requestParams.add("username", username);
                    requestParams.add("password", password);
                    // The credentials go in the body of a POST, not in the URL
                    RestClient.post("plugin/page/loginapi", requestParams, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // A fresh parameter set for the token request; it hides the outer
                            // requestParams, which belong to the finished login POST.
                            RequestParams requestParams = new RequestParams();
                            Gson gson = new Gson();
                            // A TypeToken of a plain class gives the same Type as
                            // LoginModel.class, so fromJson returns a LoginModel.
                            Type collectionType = new TypeToken<LoginModel>(){}.getType();
                            final LoginModel loginModel = gson.fromJson(response.toString(), collectionType);
                            // The login API reports a failed login through its status text
                            if (!loginModel.getStatus().contains("tidak") && !loginModel.getStatus().contains("salah")) {
                                // The token request uses the username and email returned by the
                                // login API, not the text typed into the form.
                                requestParams.put("username", loginModel.getUsername());
                                requestParams.put("email", loginModel.getEmail());

                                RestClient.get("get-token.php", requestParams, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        Gson gson = new Gson();
                                        Type collectionType = new TypeToken<TokenModel>(){}.getType();

                                        final TokenModel tokenModel = gson.fromJson(response.toString(), collectionType);
                                        // Only a parsed token goes on to the profile request;
                                        // without one the chain stops here.
                                        if (tokenModel != null) {
                                            // profile.json is requested with no parameters, and
                                            // its profile gives the user id and the photo URL that
                                            // are saved below.
                                            RestClient.get("profile.json", null, new JsonHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    // The screen may have been left or turned while logging in
                                                    if (getContext() == null) {
                                                        ProgressDialogHelper.hideLoadingDialog();
                                                        return;
                                                    }
                                                    Gson gson = new Gson();
                                                    Type collectionType = new TypeToken<UserModel.RootObject>(){}.getType();

                                                    final UserModel.RootObject userModel = gson.fromJson(response.toString(), collectionType);

                                                    // These writes must come before the reads below,
                                                    // which rebuild the user.php request from the stored
                                                    // values. The id and photo come from the profile,
                                                    // while the username, email, timestamp and token
                                                    // come from the token response.
                                                    SharedPreferenceHelper.setInt(getContext(), "user_id", userModel.getProfile().getUserID());
                                                    SharedPreferenceHelper.setString(getContext(), "username", tokenModel.getUsername());
                                                    SharedPreferenceHelper.setString(getContext(), "email", tokenModel.getEmail());
                                                    SharedPreferenceHelper.setLong(getContext(), "timestamp", tokenModel.getTimestamp());
                                                    SharedPreferenceHelper.setString(getContext(), "token", tokenModel.getToken());
                                                    SharedPreferenceHelper.setString(getContext(), "picture", userModel.getProfile().getPhotoUrl());

                                                    // The values are read back from preferences, so this
                                                    // request carries exactly what was just saved; the
                                                    // timestamp long goes in as its decimal text.
                                                    RequestParams requestParams = new RequestParams();
                                                    requestParams.add("username", SharedPreferenceHelper.getString(getContext(), "username"));
                                                    requestParams.add("email", SharedPreferenceHelper.getString(getContext(), "email"));
                                                    requestParams.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(getContext(), "timestamp")));
                                                    requestParams.add("token", SharedPreferenceHelper.getString(getContext(), "token"));

                                                    // The id goes in the path's query string, so a
                                                    // user_id of 42 requests "user.php?id=42", with the
                                                    // token data added as request parameters.
                                                    RestClient.get("user.php?id=" + String.valueOf(SharedPreferenceHelper.getInt(getContext(), "user_id")), requestParams, new JsonHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                                            if (getContext() == null) {
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                return;
                                                            }
                                                            Gson gson = new Gson();
                                                            Type collectionType = new TypeToken<List<UserModel.Profile>>(){}.getType();

                                                            List<UserModel.Profile> userModelList = gson.fromJson(response.toString(), collectionType);
                                                            // An empty array means the server has no profile for this id
                                                            if (userModelList.isEmpty()) {
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                ToastHelper.makeText(getContext(), "User not found");
                                                                return;
                                                            }

                                                            // Only the first profile in the list is read; its
                                                            // confirmed flag is kept for the screens opened
                                                            // next.
                                                            SharedPreferenceHelper.setInt(getContext(), "user_confirmed", userModelList.get(0).getConfirmed());

                                                            Intent mIntent = new Intent(getActivity(), CategoryActivity.class);
                                                            startActivity(mIntent);

                                                            // Hidden only after CategoryActivity has been
                                                            // started, as the last step of a successful login.
                                                            ProgressDialogHelper.hideLoadingDialog();
                                                            super.onSuccess(statusCode, headers, response);
                                                        }

                                                        // The two failure variants cover an error body
                                                        // parsed as a JSON object and one left as raw text.
                                                        // Each hides the dialog and shows the no-connection
                                                        // message whatever the status code, and skips the
                                                        // toast once the fragment has lost its context.
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                            ProgressDialogHelper.hideLoadingDialog();
                                                            if (getContext() != null) {
                                                                ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                                            }
                                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                            ProgressDialogHelper.hideLoadingDialog();
                                                            if (getContext() != null) {
                                                                ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                                            }
                                                            super.onFailure(statusCode, headers, responseString, throwable);
                                                        }
                                                    });
                                                    // Called only after the user.php request has been
                                                    // queued, so this handler returns while that request
                                                    // is still running.
                                                    super.onSuccess(statusCode, headers, response);
                                                }

                                                // Failures of profile.json end the chain the same
                                                // way as those of the later user.php request.
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                    ProgressDialogHelper.hideLoadingDialog();
                                                    if (getContext() != null) {
                                                        ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                                    }
                                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                    ProgressDialogHelper.hideLoadingDialog();
                                                    if (getContext() != null) {
                                                        ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                                    }
                                                    super.onFailure(statusCode, headers, responseString, throwable);
                                                }
                                            });
                                        }
                                        // Reached whether or not the token parsed; the profile
                                        // request, if started, runs on its own.
                                        super.onSuccess(statusCode, headers, response);
                                    }

                                    // A failed token request ends the chain here, with the same
                                    // message as a lost connection.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        ProgressDialogHelper.hideLoadingDialog();
                                        if (getContext() != null) {
                                            ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                        }
                                        super.onFailure(statusCode, headers, throwable, errorResponse);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        ProgressDialogHelper.hideLoadingDialog();
                                        if (getContext() != null) {
                                            ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                                        }
                                        super.onFailure(statusCode, headers, responseString, throwable);
                                    }
                                });
                            } else {
                                // A status holding either marker ends the chain with a credentials
                                // message instead of the connection one.
                                ProgressDialogHelper.hideLoadingDialog();
                                if (getContext() != null) {
                                    ToastHelper.makeText(getContext(), "Please check your username and password");
                                }
                            }
                        }

                        // These three handlers serve only the login POST; the third one also
                        // catches an error body that arrives as a JSON array.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            ProgressDialogHelper.hideLoadingDialog();
                            if (getContext() != null) {
                                ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                            }
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ProgressDialogHelper.hideLoadingDialog();
                            if (getContext() != null) {
                                ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                            }
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }

                        // Only the first request handles an array-shaped error body; the later
                        // requests override just the object and text variants.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            ProgressDialogHelper.hideLoadingDialog();
                            if (getContext() != null) {
                                ToastHelper.makeText(getContext(), getResources().getString(R.string.error_no_internet_connection));
                            }
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                }
            }
        });

        mButtonRegister = (AppCompatButton) view.findViewById(R.id.fragment_forum_btn_register);
        // Registration is a separate screen and leaves the typed username and password as they
        // are.
        mButtonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(mIntent);
            }
        });

        return view;
    }
}
