/*
 * Binds three views of MessageUserFragment's layout (the swipe refresh layout, the list and the
 * floating button) to the fragment's package-visible fields, and clears them again on unbind.
 */
package com.zalbemex.genreapps.fragments.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.gc.materialdesign.views.ButtonFloat;

public class MessageUserFragment$$ViewBinder<T extends com.zalbemex.genreapps.fragments.user.MessageUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent from the
    // layout, and castView fails when the view has another type.
    view = finder.findRequiredView(source, R.id.fragment_user_message_srl_messages, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_user_message_srl_messages, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_user_message_lv_messages, "field 'listView'");
    target.listView = finder.castView(view, R.id.fragment_user_message_lv_messages, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fragment_user_message_fab_add, "field 'buttonFloat'");
    target.buttonFloat = finder.castView(view, R.id.fragment_user_message_fab_add, "field 'buttonFloat'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views of the layout that was bound.
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.buttonFloat = null;
  }
}
