/*
 * Connects a MyProfileUserActivity to its layout. bind looks up the toolbar, the profile image and
 * two text views by id and casts each into the activity's matching field. It then makes the edit
 * button call the activity's editProfile through a debounced listener. unbind nulls the four view
 * fields again and leaves the button's listener in place.
 */
package com.zalbemex.genreapps.activities.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbemex.genreapps.R;

public class MyProfileUserActivity$$ViewBinder<T extends MyProfileUserActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // When the id is missing, findRequiredView fails and puts the quoted field name in its
        // message.
        view = finder.findRequiredView(source, R.id.activity_user_profile_my_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.activity_user_profile_my_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_my_iv_profile, "field 'imageViewProfile'");
        target.imageViewProfile = finder.castView(view, R.id.activity_user_profile_my_iv_profile, "field 'imageViewProfile'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_my_tv_username, "field 'textViewUsername'");
        target.textViewUsername = finder.castView(view, R.id.activity_user_profile_my_tv_username, "field 'textViewUsername'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_my_tv_description, "field 'textViewDescription'");
        target.textViewDescription = finder.castView(view, R.id.activity_user_profile_my_tv_description, "field 'textViewDescription'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_my_btn_edit, "method 'editProfile'");
        // Repeat taps that arrive before the next frame are dropped, so a double tap opens the
        // edit screen once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.editProfile();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.toolbar = null;
        target.imageViewProfile = null;
        target.textViewUsername = null;
        target.textViewDescription = null;
    }
}
