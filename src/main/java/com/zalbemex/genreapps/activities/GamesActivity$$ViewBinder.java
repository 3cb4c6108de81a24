/*
 * Wires GamesActivity's three annotated view fields to views in its inflated layout and releases
 * them again. bind looks up each view by resource id, with the quoted field name used in the error
 * raised when a required view is absent, then casts it to the field's type and assigns it. unbind
 * nulls the same three fields so the activity stops holding its views.
 */
package com.zalbemex.genreapps.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;

public class GamesActivity$$ViewBinder<T extends GamesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_games_srl_games, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.activity_games_srl_games, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_games_lv_games, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_games_lv_games, "field 'listView'");
    view = finder.findRequiredView(source, R.id.activity_games_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_games_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.toolbar = null;
  }
}
