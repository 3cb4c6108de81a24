/*
 * Binds the profile image view and the username text view of MyProfileUserFragment's layout to its
 * fields, and clears both on unbind. A missing view, or one of another type, makes bind fail with
 * the field description.
 */
package com.zalbemex.genreapps.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;

public class MyProfileUserFragment$$ViewBinder<T extends com.zalbemex.genreapps.fragments.user.MyProfileUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_user_profile_my_iv_profile, "field 'imageViewProfile'");
    target.imageViewProfile = finder.castView(view, R.id.activity_user_profile_my_iv_profile, "field 'imageViewProfile'");
    view = finder.findRequiredView(source, R.id.activity_user_profile_my_tv_username, "field 'textViewUsername'");
    target.textViewUsername = finder.castView(view, R.id.activity_user_profile_my_tv_username, "field 'textViewUsername'");
  }

  @Override
  public void unbind(T target) {
    // Clearing drops the references to the bound layout's views.
    target.imageViewProfile = null;
    target.textViewUsername = null;
  }
}
