/*
 * Registers a new forum user in two requests started by the register button. First a token is
 * fetched from get-token.php. Only when that reply gives a TokenModel are the typed name, email
 * and password posted as JSON to api/users, with the token and its timestamp in the query string.
 * A loading dialog covers both steps, and the token failure handlers and the post's handlers hide
 * it. A registration that is taken as complete shows a dialog whose OK button or dismissal
 * finishes the activity. Errors appear as toasts and use the server's message when an error body
 * carries one.
 */
package com.zalbemex.genreapps.activities.forum;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.RegisterModel;
import com.zalbemex.genreapps.models.TokenModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * These fields are read only when the token reply arrives, so the text present at that moment
     * is what gets sent, not the text at the time of the tap.
     */
    private EditText mEditTextEmail;
    private EditText mEditTextUsername;
    private EditText mEditTextPassword;
    private AppCompatButton mButtonRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppsFlyerLib.sendTracking(getApplicationContext());

        mToolbar = (Toolbar) findViewById(R.id.activity_register_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Declare edit texts and button
        mEditTextEmail = (EditText) findViewById(R.id.activity_register_et_email);
        mEditTextUsername = (EditText) findViewById(R.id.activity_register_et_username);
        mEditTextPassword = (EditText) findViewById(R.id.activity_register_et_password);
        mButtonRegister = (AppCompatButton) findViewById(R.id.activity_register_btn_register);

        // Each tap runs the whole two-step registration again from the token request.
        mButtonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the token request. It is hidden by whichever nested handler ends
                // the flow.
                ProgressDialogHelper.showLoadingDialog(RegisterActivity.this);

                RequestParams requestParams = new RequestParams();
                // The token request carries fixed username and email values, not the ones typed
                // in. The same fixed values are repeated in the api/users query below.
                requestParams.put("username", "demo_user");
                requestParams.put("email", "demo_user@mail.example");

                RestClient.get("get-token.php", requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Gson gson = new Gson();
                        Type collectionType = new TypeToken<TokenModel>() {
                        }.getType();
                        // The whole reply object is mapped onto TokenModel. Its token and
                        // timestamp are copied into the post's query string.
                        TokenModel token = gson.fromJson(response.toString(), collectionType);

                        // The post below is sent only when a token model was parsed.
                        if (token != null) {
                            // Every registration asks for role id 8, sent as a one-element list.
                            List<Integer> roleID = new ArrayList<>();
                            roleID.add(8);

                            final RegisterModel registerModel = new RegisterModel();
                            registerModel.setName(mEditTextUsername.getText().toString());
                            registerModel.setEmail(mEditTextEmail.getText().toString());
                            registerModel.setPassword(mEditTextPassword.getText().toString());
                            registerModel.setRoleID(roleID);

                            // The model is serialised with the same Gson instance, and that JSON
                            // becomes the raw request body.
                            String json = gson.toJson(registerModel);
                            StringEntity stringEntity = null;
                            try {
                                // Java always supports UTF-8, so this constructor is not expected
                                // to reach the catch.
                                stringEntity = new StringEntity(json, "application/json", "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            stringEntity.setContentType("application/json");

                            // The token and its timestamp go in the query string next to the fixed
                            // username and email values. The JSON body holds what the user typed.
                            RestClient.postRaw(RegisterActivity.this, "api/users?username=demo_user&email=demo_user@mail.example" +
                                    "&timestamp=" + token.getTimestamp() + "&token=" + token.getToken(), stringEntity, "application/json", new JsonHttpResponseHandler() {
                                // The handler calls one of three success overloads, depending on
                                // whether the body parses as plain text, a JSON object or a JSON
                                // array. The text and array cases always count as registered.
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    super.onSuccess(statusCode, headers, responseString);
                                    ProgressDialogHelper.hideLoadingDialog();

                                    //Show alert to user that we have finished the operation
                                    new MaterialDialog.Builder(RegisterActivity.this)
                                            .title("You are registered")
                                            .content("Registration success, please login using the username and password. And don't forget to check your email for confirmation (Check the spam folder too if it doesn't show in the main inbox)")
                                            .positiveText("OK")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    finish();
                                                }
                                            })
                                            .positiveColorRes(R.color.colorPrimary)
                                            .dismissListener(new DialogInterface.OnDismissListener() {
                                                // Any dismissal, not only the OK button, finishes
                                                // the activity, so the screen closes however the
                                                // dialog goes away.
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finish();
                                                }
                                            }).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    ProgressDialogHelper.hideLoadingDialog();

                                    Gson gson = new Gson();
                                    Type collectionType = new TypeToken<RegisterModel.Error>() {
                                    }.getType();
                                    RegisterModel.Error error = gson.fromJson(response.toString(), collectionType);
                                    if (error.getCode() == 404) {
                                        ToastHelper.makeText(RegisterActivity.this, error.getMessage());
                                    } else {
                                        //Show alert to user that we have finished the operation
                                        new MaterialDialog.Builder(RegisterActivity.this)
                                                .title("You are registered")
                                                .content("Registration success, please login using the username and password. And don't forget to check your email for confirmation (Check the spam folder too if it doesn't show in the main inbox)")
                                                .positiveText("OK")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        finish();
                                                    }
                                                })
                                                .positiveColorRes(R.color.colorPrimary)
                                                .dismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        finish();
                                                    }
                                                }).show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                    super.onSuccess(statusCode, headers, response);
                                    ProgressDialogHelper.hideLoadingDialog();

                                    //Show alert to user that we have finished the operation
                                    new MaterialDialog.Builder(RegisterActivity.this)
                                            .title("You are registered")
                                            .content("Registration success, please login using the username and password. And don't forget to check your email for confirmation (Check the spam folder too if it doesn't show in the main inbox)")
                                            .positiveText("OK")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    finish();
                                                }
                                            })
                                            .positiveColorRes(R.color.colorPrimary)
                                            .dismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finish();
                                                }
                                            }).show();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    ProgressDialogHelper.hideLoadingDialog();

                                    Gson gson = new Gson();
                                    Type collectionType = new TypeToken<RegisterModel.Error>() {
                                    }.getType();
                                    // No response body when the connection fails
                                    RegisterModel.Error error = errorResponse != null
                                            ? gson.fromJson(errorResponse.toString(), collectionType) : null;

                                    if(error != null && error.getMessage() != null){
                                        ToastHelper.makeText(RegisterActivity.this,error.getMessage());
                                    } else {
                                        ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                                    }
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                    ProgressDialogHelper.hideLoadingDialog();
                                    ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    ProgressDialogHelper.hideLoadingDialog();
                                    ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                }
                            });
                        }
                        // The post runs asynchronously, so this call returns before the post's
                        // reply. After a token is parsed, hiding the dialog is left to the post's
                        // handlers.
                        super.onSuccess(statusCode, headers, response);
                    }

                    // A failure of the token call comes as an object, an array or plain text,
                    // whichever its body parses as.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // A failed token request ends the flow here. Nothing is posted, and the
                        // dialog closes with the generic error toast.
                        ProgressDialogHelper.hideLoadingDialog();
                        ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        // The same handling as the object case. The array body is not read.
                        ProgressDialogHelper.hideLoadingDialog();
                        ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The same handling again for a body that did not parse as JSON.
                        ProgressDialogHelper.hideLoadingDialog();
                        ToastHelper.makeText(RegisterActivity.this, getResources().getString(R.string.error_no_internet_connection));
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        });
    }

}
