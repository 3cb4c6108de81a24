/*
 * Connects a DiscussionViewHolder's six view fields to the child views of the discussion row, and
 * releases them. bind resolves each viewholder_discussion id under source and casts the result to
 * the field's declared type. unbind sets those same fields back to null.
 */
package com.zalbemex.genreapps.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;

public class DiscussionViewHolder$$ViewBinder<T extends DiscussionViewHolder> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Each field takes two finder calls. findRequiredView fails if the id is absent, and
		// castView fails if the view is not the field's type. Both name the field in their
		// message.
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_tv_number, "field 'number'");
		target.number = finder.castView(view, R.id.viewholder_discussion_tv_number, "field 'number'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_iv_profile, "field 'profile'");
		target.profile = finder.castView(view, R.id.viewholder_discussion_iv_profile, "field 'profile'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_tv_username, "field 'username'");
		target.username = finder.castView(view, R.id.viewholder_discussion_tv_username, "field 'username'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_rttv_timestamp, "field 'time'");
		target.time = finder.castView(view, R.id.viewholder_discussion_rttv_timestamp, "field 'time'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_tv_content, "field 'content'");
		target.content = finder.castView(view, R.id.viewholder_discussion_tv_content, "field 'content'");
		view = (View) finder.findRequiredView(source, R.id.viewholder_discussion_iiv_report, "field 'report'");
		target.report = finder.castView(view, R.id.viewholder_discussion_iiv_report, "field 'report'");
	}

	@Override
	public void unbind(T target)
	{
		// Clearing the references means the holder no longer keeps the row's views alive.
		target.number = null;
		target.profile = null;
		target.username = null;
		target.time = null;
		target.content = null;
		target.report = null;
	}
}
