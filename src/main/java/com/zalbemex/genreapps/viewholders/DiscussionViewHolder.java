/*
 * Keeps references to the views of one discussion row for a RecyclerView adapter. It mirrors
 * CommentViewHolder but uses the discussion ids. Construction binds the six fields through
 * ButterKnife, and the accessors then expose or swap them. A setter replaces only the field, not
 * the view in the row's hierarchy.
 */
package com.zalbemex.genreapps.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.mikepenz.iconics.view.IconicsImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscussionViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * This field is package-private so the binder class in this package can assign it. Its id must
	 * exist in the row layout.
	 */
	@Bind(R.id.viewholder_discussion_tv_number)
	TextView number;

	@Bind(R.id.viewholder_discussion_iv_profile)
	CircleImageView profile;

	@Bind(R.id.viewholder_discussion_tv_username)
	TextView username;

	@Bind(R.id.viewholder_discussion_rttv_timestamp)
	RelativeTimeTextView time;

	@Bind(R.id.viewholder_discussion_tv_content)
	TextView content;

	@Bind(R.id.viewholder_discussion_iiv_report)
	IconicsImageView report;

	public DiscussionViewHolder(View itemView)
	{
		super(itemView);
		// Binding is called right after super, so every holder has its fields filled before an
		// adapter uses them.
		ButterKnife.bind(this, itemView);
	}

	public TextView getNumber()
	{
		return number;
	}

	public void setNumber(TextView number)
	{
		this.number = number;
	}

	public CircleImageView getProfile()
	{
		return profile;
	}

	public void setProfile(CircleImageView profile)
	{
		this.profile = profile;
	}

	public TextView getUsername()
	{
		return username;
	}

	public void setUsername(TextView username)
	{
		this.username = username;
	}

	public RelativeTimeTextView getTime()
	{
		return time;
	}

	public void setTime(RelativeTimeTextView time)
	{
		this.time = time;
	}

	public TextView getContent()
	{
		return content;
	}

	public void setContent(TextView content)
	{
		this.content = content;
	}

	public IconicsImageView getReport()
	{
		return report;
	}

	public void setReport(IconicsImageView report)
	{
		this.report = report;
	}
}
