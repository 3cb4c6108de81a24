/*
 * Connects an EditProfileUserActivity to its layout views. bind looks up four required views by
 * id, casts each into the matching activity field, and gives the edit button a click listener that
 * calls the activity's choosePhoto. unbind sets those same four fields back to null. The fields
 * stay null until bind has run.
 */
package com.zalbemex.genreapps.activities.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbemex.genreapps.R;

public class EditProfileUserActivity$$ViewBinder<T extends EditProfileUserActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails when the id is absent from the source hierarchy, and the quoted
        // text names the field in that error. castView uses the same text if the view's type
        // doesn't fit the field.
        view = finder.findRequiredView(source, R.id.activity_user_profile_edit_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.activity_user_profile_edit_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_edit_iv_profile, "field 'circleImageViewProfile'");
        target.circleImageViewProfile = finder.castView(view, R.id.activity_user_profile_edit_iv_profile, "field 'circleImageViewProfile'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_edit_et_username, "field 'editTextUsername'");
        target.editTextUsername = finder.castView(view, R.id.activity_user_profile_edit_et_username, "field 'editTextUsername'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_edit_et_description, "field 'editTextDescription'");
        target.editTextDescription = finder.castView(view, R.id.activity_user_profile_edit_et_description, "field 'editTextDescription'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_edit_btn_edit, "method 'choosePhoto'");
        // Clicks that arrive before the next frame after an earlier click are dropped, so a fast
        // double tap opens the image picker once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.choosePhoto();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the four view fields are cleared; the listener set on the edit button stays
        // attached to that view.
        target.toolbar = null;
        target.circleImageViewProfile = null;
        target.editTextUsername = null;
        target.editTextDescription = null;
    }
}
