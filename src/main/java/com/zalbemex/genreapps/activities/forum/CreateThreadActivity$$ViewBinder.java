/*
 * Connects the create-thread screen's four views to the matching fields of a CreateThreadActivity:
 * the toolbar, the sub-forum label widget, the title box and the body box. bind finds each view by
 * resource id in the source and casts it to the field's type. unbind sets all four fields back to
 * null, so the target no longer references the views. The description strings name the field in
 * any error raised when a lookup fails.
 */
package com.zalbemex.genreapps.activities.forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.dpizarro.autolabel.library.AutoLabelUI;

public class CreateThreadActivity$$ViewBinder<T extends com.zalbemex.genreapps.activities.forum.CreateThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_create_discussion_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.activity_create_discussion_toolbar, "field 'toolbar'");
    // The cast needs the layout to declare an AutoLabelUI widget under this id; a view of any
    // other type fails here during bind.
    view = finder.findRequiredView(source, R.id.activity_create_discussion_alu_subforums, "field 'autoLabelUISubForums'");
    target.autoLabelUISubForums = (AutoLabelUI) finder.castView(view, R.id.activity_create_discussion_alu_subforums, "field 'autoLabelUISubForums'");
    view = finder.findRequiredView(source, R.id.activity_create_discussion_et_title, "field 'editTextTitle'");
    target.editTextTitle = (EditText) finder.castView(view, R.id.activity_create_discussion_et_title, "field 'editTextTitle'");
    view = finder.findRequiredView(source, R.id.activity_create_discussion_et_body, "field 'editTextBody'");
    target.editTextBody = (EditText) finder.castView(view, R.id.activity_create_discussion_et_body, "field 'editTextBody'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.autoLabelUISubForums = null;
    target.editTextTitle = null;
    target.editTextBody = null;
  }
}
