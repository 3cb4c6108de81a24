/*
 * Connects a DiscussionActivity's layout to its fields and its click handler. bind looks up the
 * toolbar and swipe-refresh views by id, casts them into the target's fields, and wires the add
 * button to createThread through a debouncing listener. unbind clears the two fields again.
 */
package com.zalbemex.genreapps.activities.forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbemex.genreapps.R;

public class DiscussionActivity$$ViewBinder<T extends com.zalbemex.genreapps.activities.forum.DiscussionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_forum_discussion_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_srl_discussion, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.activity_forum_discussion_srl_discussion, "field 'swipeRefreshLayout'");
    // The add button has no field. It is looked up only to attach the listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_btn_add, "method 'createThread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createThread();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swipeRefreshLayout = null;
  }
}
