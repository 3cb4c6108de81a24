/*
 * Holds the views of one comment row in a RecyclerView, so an adapter can fill them without
 * looking them up again. The constructor passes the row view to ButterKnife, which fills the six
 * @Bind fields through the matching binder. After that, the getters and setters just read or
 * replace those references.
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

public class CommentViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * The fields are package-private rather than private because the binder in the same package
	 * assigns them directly.
	 */
	@Bind(R.id.viewholder_comment_tv_number)
	TextView number;

	@Bind(R.id.viewholder_comment_iv_profile)
	CircleImageView profile;

	@Bind(R.id.viewholder_comment_tv_username)
	TextView username;

	@Bind(R.id.viewholder_comment_rttv_timestamp)
	RelativeTimeTextView time;

	@Bind(R.id.viewholder_comment_tv_content)
	TextView content;

	@Bind(R.id.viewholder_comment_iiv_report)
	IconicsImageView report;

	public CommentViewHolder(View itemView)
	{
		super(itemView);
		// This runs once for each holder. The binder throws if a required id is missing from the
		// row layout, so a layout mismatch fails here, at construction.
		ButterKnife.bind(this, itemView);
	}

	public TextView getContent()
	{
		return content;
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
