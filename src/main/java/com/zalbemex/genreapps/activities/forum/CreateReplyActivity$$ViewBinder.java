/*
 * Connects the reply screen's views to a CreateReplyActivity's fields. bind finds the toolbar and
 * the message box by resource id in the given source and casts each into its matching field.
 * unbind sets both fields back to null, so the target no longer holds the views.
 */
package com.zalbemex.genreapps.activities.forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;

public class CreateReplyActivity$$ViewBinder<T extends com.zalbemex.genreapps.activities.forum.CreateReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error reported when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.activity_reply_discussion_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.activity_reply_discussion_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_reply_discussion_et_message, "field 'editTextMessage'");
    target.editTextMessage = (EditText) finder.castView(view, R.id.activity_reply_discussion_et_message, "field 'editTextMessage'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.editTextMessage = null;
  }
}
