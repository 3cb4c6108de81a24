/*
 * Lets the signed-in user change their username, description and profile photo. onCreate fetches
 * the current profile from user.php with credentials held in shared preferences and fills the
 * fields. The edit button opens Crop's image picker; onActivityResult sends the pick into a square
 * crop saved in the cache dir, and handleCrop keeps the cropped file's path in imagePath. The save
 * action runs editProfile, which checks the username and then either calls edit_username.php alone
 * or chains edit_deskripsi.php, edit_username.php and, when imagePath is set, a multipart post to
 * edit_photo.php. Each step starts from the previous step's success callback.
 */
package com.zalbemex.genreapps.activities.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.FilePathHelper;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.LoginModel;
import com.zalbemex.genreapps.models.UserModel;
import com.zalbemex.genreapps.services.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileUserActivity extends AppCompatActivity
{
    @Bind(R.id.activity_user_profile_edit_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_user_profile_edit_et_username)
    EditText editTextUsername;

    @Bind(R.id.activity_user_profile_edit_et_description)
    EditText editTextDescription;

    @Bind(R.id.activity_user_profile_edit_iv_profile)
    CircleImageView circleImageViewProfile;

    @OnClick(R.id.activity_user_profile_edit_btn_edit)
    public void choosePhoto()
    {
        // Crop.pickImage starts an image picker for this activity, and its answer comes back to
        // onActivityResult under Crop.REQUEST_PICK.
        Crop.pickImage(this);
    }

    /**
     * Local file path of the photo to upload. Null means no photo was picked and cropped, and that
     * decides which save path editProfile takes.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit);
        AppsFlyerLib.sendTracking(getApplicationContext());
        // setContentView must run before bind, and bind before setSupportActionBar, because
        // toolbar stays null until bind finds it in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog stays up until the profile request below either succeeds or fails.
        ProgressDialogHelper.showLoadingDialog(this);

        // The stored username, email, login timestamp and token go with the request. The timestamp
        // is kept as a long and sent as its decimal text.
        RequestParams params = new RequestParams();
        params.add("username", SharedPreferenceHelper.getString(this, "username"));
        params.add("email", SharedPreferenceHelper.getString(this, "email"));
        params.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(this, "timestamp")));
        params.add("token", SharedPreferenceHelper.getString(this, "token"));

        // The stored user id is appended to the path, e.g. user_id 42 gives user.php?id=42.
        RestClient.get("user.php?id=" + String.valueOf(SharedPreferenceHelper.getInt(this,
                "user_id")), params, new JsonHttpResponseHandler()
        {
            // JsonHttpResponseHandler calls this overload when the response body parses as a JSON
            // array.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full List<UserModel.Profile> type,
                // which erasure would otherwise lose, so Gson builds Profile objects rather than
                // plain maps.
                Type type = new TypeToken<List<UserModel.Profile>>()
                {
                }.getType();
                List<UserModel.Profile> userModels = gson.fromJson(response.toString(), type);
                // The response must be a JSON array whose first element is this user's profile. An
                // empty array means there is none, and the screen closes as on a failure.
                if (userModels.isEmpty())
                {
                    ProgressDialogHelper.hideLoadingDialog();
                    ToastHelper.makeText(EditProfileUserActivity.this, "User not found");
                    finish();
                    return;
                }
                UserModel.Profile profile = userModels.get(0);

                // Picasso loads the photo URL in the background. The launcher icon shows until the
                // photo arrives, and noFade swaps it in without animation.
                Picasso.with(EditProfileUserActivity.this)
                        .load(profile.getPhoto())
                        .placeholder(R.mipmap.ic_launcher)
                        .noFade()
                        .into(circleImageViewProfile);

                // Prefilling matters because editProfile sends whatever the fields hold, so a
                // field left untouched is sent back with its current value.
                editTextUsername.setText(profile.getName());
                editTextDescription.setText(profile.getDeskripsi());
                ProgressDialogHelper.hideLoadingDialog();
                super.onSuccess(statusCode, headers, response);
            }

            // Each of the three failure overloads closes the screen, so editing never starts from
            // blank fields.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(
                        EditProfileUserActivity.this,
                        getResources().getString(R.string.error_no_internet_connection));
                finish();

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // The error body may also parse as an array, or not as JSON at all
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
            {
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(
                        EditProfileUserActivity.this,
                        getResources().getString(R.string.error_no_internet_connection));
                finish();

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // This overload gets the raw body as text when it could not be parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                ProgressDialogHelper.hideLoadingDialog();
                ToastHelper.makeText(
                        EditProfileUserActivity.this,
                        getResources().getString(R.string.error_no_internet_connection));
                finish();

                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // A pick goes on to cropping only with RESULT_OK, so a cancelled pick is dropped. A crop
        // result goes to handleCrop whatever its result code, so that method can tell success,
        // error and cancel apart. Any other request code is ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
        {
            // The picked image's Uri becomes the crop source.
            beginCrop(result.getData());
        }
        else if (requestCode == Crop.REQUEST_CROP)
        {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source)
    {
        // The crop is written to the app's cache dir under the stored username, e.g. username u1
        // gives u1.jpg, so each new crop overwrites the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), SharedPreferenceHelper.getString(this, "username") + ".jpg"));
        // asSquare fixes the crop frame at a 1:1 ratio, and start returns here with
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result)
    {
        // Cancelling the crop matches neither branch, so the shown image and imagePath stay as
        // they were before the pick.
        if (resultCode == RESULT_OK)
        {
            // The cropped image shows at once, but nothing is uploaded until the user saves.
            circleImageViewProfile.setImageURI(Crop.getOutput(result));
            // FilePathHelper turns the Uri into a file path, which editProfile later opens as a
            // File for the upload.
            imagePath = FilePathHelper.getPath(this, Crop.getOutput(result));
            // When the crop result carries a data Uri, its path replaces the crop output's.
            if (result.getData() != null)
            {
                imagePath = FilePathHelper.getPath(this, result.getData());
            }
        }
        else if (resultCode == Crop.RESULT_ERROR)
        {
            // Crop.getError reads the Throwable carried in the result intent, and its message is
            // shown as it is.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The inflated menu supplies action_save, which onOptionsItemSelected routes to
        // editProfile.
        getMenuInflater().inflate(R.menu.menu_profile_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_save:
                editProfile();
                return true;

            default:
                // Every other item, the up arrow included, is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void editProfile()
    {
        // The checks run in order and stop at the first one that fails. A failing check only sets
        // an error on the field and sends nothing. E.g. "   " trims to empty and fails the first
        // check, while "a b" passes it and fails the second.
        if (editTextUsername.getText().toString().trim().isEmpty())
        {
            editTextUsername.setError("You have to set a username");
        }
        else if (editTextUsername.getText().toString().contains(" "))
        {
            // Only the space character is looked for, and the untrimmed text is checked, so a
            // leading or trailing space also gives this error.
            editTextUsername.setError("You can't have white space in your username");
        }
        else if (editTextDescription.getText().toString().trim().isEmpty()
                && imagePath == null && !editTextUsername.getText().toString().trim().isEmpty())
        {
            // Only the username changes
            ProgressDialogHelper.showLoadingDialog(this);
            // This branch is taken when the description trims to empty and no photo was cropped.
            // edit_deskripsi.php is then never called, and only the username is sent.
            RequestParams params = new RequestParams();
            params.add("id", String.valueOf(SharedPreferenceHelper.getInt(this, "user_id")));
            params.add("username", editTextUsername.getText().toString());
            params.add("token", SharedPreferenceHelper.getString(this, "token"));

            // The user id goes both into the query string and into the id param.
            RestClient.get("edit_username.php?id=" + String.valueOf(SharedPreferenceHelper.getInt(this, "user_id")),
                    params, new JsonHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                        {
                            // The new username is stored locally only after the server accepts it.
                            // Later user.php requests and the crop file name in beginCrop read it
                            // from there.
                            SharedPreferenceHelper.setString(EditProfileUserActivity.this, "username", editTextUsername.getText().toString());
                            ProgressDialogHelper.hideLoadingDialog();
                            ToastHelper.makeText(
                                    EditProfileUserActivity.this,
                                    "Your profile has been changed");
                            // Only success closes the screen. The failure callbacks leave it open,
                            // so the user can change the name and save again.
                            finish();

                            super.onSuccess(statusCode, headers, response);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                        {
                            ProgressDialogHelper.hideLoadingDialog();
                            // A 404 is read as the name already being taken. Any other status gets
                            // the connection message.
                            if (statusCode == 404)
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        "This username has been taken, please choose another one");
                            }
                            else
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        getString(R.string.error_no_internet_connection));
                            }

                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        // Same handling when the error body parses as a JSON array.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                        {
                            ProgressDialogHelper.hideLoadingDialog();
                            if (statusCode == 404)
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        "This username has been taken, please choose another one");
                            }
                            else
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        getString(R.string.error_no_internet_connection));
                            }

                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        // Same handling when the error body is not JSON at all.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                        {
                            ProgressDialogHelper.hideLoadingDialog();
                            if (statusCode == 404)
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        "This username has been taken, please choose another one");
                            }
                            else
                            {
                                ToastHelper.makeText(
                                        EditProfileUserActivity.this,
                                        getString(R.string.error_no_internet_connection));
                            }

                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });

        }
        else
        {
            // Description first, then username, then the photo if one was picked
            ProgressDialogHelper.showLoadingDialog(this);

            // In this branch the description is sent even when blank, e.g. an emptied description
            // together with a new photo still goes through edit_deskripsi.php.
            RequestParams params = new RequestParams();
            params.add("id", String.valueOf(SharedPreferenceHelper.getInt(this, "user_id")));
            params.add("deskripsi", editTextDescription.getText().toString());
            params.add("token", SharedPreferenceHelper.getString(this, "token"));

            RestClient.get("edit_deskripsi.php?id=" + String.valueOf(SharedPreferenceHelper.getInt(this, "user_id")),
                    params, new JsonHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                        {
                            super.onSuccess(statusCode, headers, response);

                            // A fresh local params object that shadows the outer one, which was
                            // already handed to the description request. The username step starts
                            // only after the description step succeeds, so a failed first step
                            // stops the chain.
                            RequestParams params = new RequestParams();

                            params.add("id", String.valueOf(SharedPreferenceHelper.getInt(EditProfileUserActivity.this, "user_id")));
                            params.add("username", editTextUsername.getText().toString());
                            params.add("token", SharedPreferenceHelper.getString(EditProfileUserActivity.this, "token"));

                            RestClient.get("edit_username.php?id=" +
                                            String.valueOf(SharedPreferenceHelper.getInt(EditProfileUserActivity.this, "user_id")),
                                    params, new JsonHttpResponseHandler()
                                    {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                        {
                                            // The username is stored locally before the photo step
                                            // starts, so it stays updated even if the upload then
                                            // fails.
                                            SharedPreferenceHelper.setString(
                                                    EditProfileUserActivity.this,
                                                    "username",
                                                    editTextUsername.getText().toString());
                                            if (imagePath != null)
                                            {
                                                RequestParams params = new RequestParams();
                                                params.add("id", String.valueOf(SharedPreferenceHelper.getInt(EditProfileUserActivity.this,
                                                        "user_id")));
                                                params.add("token", SharedPreferenceHelper.getString(EditProfileUserActivity.this, "token"));

                                                // RequestParams.put checks that the file exists and
                                                // throws FileNotFoundException when it does not.
                                                File image = new File(imagePath);
                                                try
                                                {
                                                    params.put("image", image);
                                                }
                                                catch (FileNotFoundException e)
                                                {
                                                    // upload goes on without the image
                                                }

                                                // Because a File was added to the params, this POST
                                                // goes out as a multipart upload.
                                                RestClient.post("edit_photo.php", params, new JsonHttpResponseHandler()
                                                        {
                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                                            {
                                                                super.onSuccess(statusCode, headers, response);

                                                                Gson gson = new Gson();
                                                                Type type = new TypeToken<LoginModel>()
                                                                {
                                                                }.getType();
                                                                final LoginModel loginModel = gson.fromJson(response.toString(), type);
                                                                // The dialog shown in editProfile is hidden only at
                                                                // the end of the chain, here after the photo upload
                                                                // succeeds, or in a failure callback.
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                ToastHelper.makeText(EditProfileUserActivity.this,
                                                                        "Your profile picture and information have been changed");
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, Throwable
                                                                    throwable, JSONObject errorResponse)
                                                            {
                                                                // Both earlier requests have already succeeded by
                                                                // now and the new username is already stored
                                                                // locally. Only the photo step failed, and the
                                                                // screen stays open.
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                                                            {
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                                                            {
                                                                ProgressDialogHelper.hideLoadingDialog();
                                                                ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                                                super.onFailure(statusCode, headers, responseString, throwable);
                                                            }
                                                        }
                                                );
                                            }
                                            else
                                            {
                                                // With no photo picked, the chain ends after the
                                                // username step.
                                                ProgressDialogHelper.hideLoadingDialog();
                                                ToastHelper.makeText(EditProfileUserActivity.this, "Your profile has been changed");
                                                finish();
                                            }

                                            super.onSuccess(statusCode, headers, response);
                                        }

                                        // The description request has already succeeded here, and
                                        // the photo step never runs. Saving again resends the
                                        // description as well.
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                                        {
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                                        {
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                                        {
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                        {
                            // A failure at the first step sends nothing further and leaves the
                            // screen open for another try.
                            ProgressDialogHelper.hideLoadingDialog();
                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                        {
                            ProgressDialogHelper.hideLoadingDialog();
                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                        {
                            ProgressDialogHelper.hideLoadingDialog();
                            ToastHelper.makeText(EditProfileUserActivity.this, getString(R.string.error_no_internet_connection));
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });
        }
    }
}
