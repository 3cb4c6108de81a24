/*
 * Wires a CommentViewHolder's six view fields to the child views of its row layout, and clears
 * them again. bind looks up each comment id under source, then casts the view to the field's
 * declared type. unbind nulls the same six fields, so the holder stops referencing those views.
 */
package com.zalbemex.genreapps.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;

public class CommentViewHolder$$ViewBinder<T extends CommentViewHolder> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// The string names the field, so a missing or wrongly typed view is reported against that
		// field. The single view local is reused for every lookup.
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_tv_number, "field 'number'");
		target.number = finder.castView(view, R.id.viewholder_comment_tv_number, "field 'number'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_iv_profile, "field 'profile'");
		target.profile = finder.castView(view, R.id.viewholder_comment_iv_profile, "field 'profile'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_tv_username, "field 'username'");
		target.username = finder.castView(view, R.id.viewholder_comment_tv_username, "field 'username'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_rttv_timestamp, "field 'time'");
		target.time = finder.castView(view, R.id.viewholder_comment_rttv_timestamp, "field 'time'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_tv_content, "field 'content'");
		target.content = finder.castView(view, R.id.viewholder_comment_tv_content, "field 'content'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_comment_iiv_report, "field 'report'");
		target.report = finder.castView(view, R.id.viewholder_comment_iiv_report, "field 'report'");
	}

	/**
	 * This must mirror bind: any field that bind assigns should also be cleared here.
	 */
	@Override
	public void unbind(T target)
	{
		target.number = null;
		target.profile = null;
		target.username = null;
		target.time = null;
		target.content = null;
		target.report = null;
	}
}
