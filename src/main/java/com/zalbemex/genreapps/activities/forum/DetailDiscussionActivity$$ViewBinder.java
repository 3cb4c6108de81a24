/*
 * Connects DetailDiscussionActivity's swipe-refresh container, toolbar and comment list to its
 * fields, and sends clicks on the add button to the activity's reply method. bind finds each view
 * by resource id in the source and casts it into its field. unbind clears the three view fields,
 * while the click listener stays attached to the button view.
 */
package com.zalbemex.genreapps.activities.forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbemex.genreapps.R;

public class DetailDiscussionActivity$$ViewBinder<T extends com.zalbemex.genreapps.activities.forum.DetailDiscussionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_detail_srl_discussion, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.activity_forum_discussion_detail_srl_discussion, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_detail_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.activity_forum_discussion_detail_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_detail_rv_discussion, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.activity_forum_discussion_detail_rv_discussion, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_forum_discussion_detail_btn_add, "method 'reply'");
    // The debouncing listener folds rapid repeated taps into one call, so a quick double tap opens
    // the reply screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
