/*
 * Connects the five annotated view fields of ProfileUserActivity to their views in the inflated
 * layout, and clears them again. bind looks up each id in source through the finder, casts the
 * view to the field's type and assigns it to target. unbind sets the same five fields back to null
 * so the views are no longer held. bind has to run after the layout is set, because every lookup
 * is a required one.
 */
package com.zalbemex.genreapps.activities.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.mikepenz.iconics.view.IconicsButton;

public class ProfileUserActivity$$ViewBinder<T extends ProfileUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the layout, and the quoted field name is
        // the text used in that failure, so it has to name the field being filled.
        view = finder.findRequiredView(source, R.id.activity_user_profile_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.activity_user_profile_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_iv_profile, "field 'imageViewProfile'");
        target.imageViewProfile = finder.castView(view, R.id.activity_user_profile_iv_profile, "field 'imageViewProfile'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_tv_username, "field 'textViewUsername'");
        target.textViewUsername = finder.castView(view, R.id.activity_user_profile_tv_username, "field 'textViewUsername'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_tv_description, "field 'textViewDescription'");
        target.textViewDescription = finder.castView(view, R.id.activity_user_profile_tv_description, "field 'textViewDescription'");
        view = finder.findRequiredView(source, R.id.activity_user_profile_btn_message, "field 'buttonMessage'");
        target.buttonMessage = finder.castView(view, R.id.activity_user_profile_btn_message, "field 'buttonMessage'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.imageViewProfile = null;
        target.textViewUsername = null;
        target.textViewDescription = null;
        target.buttonMessage = null;
    }
}
