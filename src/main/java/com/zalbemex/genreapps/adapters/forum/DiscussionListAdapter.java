/*
 * Feeds a list view with discussion summaries. Each row shows the starter's avatar and first name,
 * the title, the HTML-rendered body, the time since the last comment and the comment count. Rows
 * are recycled through a ViewHolder stored as the view tag, so views are looked up only when a row
 * is first inflated. A tap on the name compares the stored user_id with the discussion author's
 * id. It then opens either the user's own profile screen or the author's profile.
 */
package com.zalbemex.genreapps.adapters.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.user.MyProfileUserActivity;
import com.zalbemex.genreapps.activities.user.ProfileUserActivity;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.models.DiscussionModel;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DiscussionListAdapter extends ArrayAdapter<DiscussionModel> {

    /**
     * Same list that the ArrayAdapter superclass holds; rows are read through getItem rather than
     * through this field.
     */
    private List<DiscussionModel> mDiscussionList;
    private Context mContext;

    public DiscussionListAdapter(Context context, int resource, List<DiscussionModel> objects) {
        super(context, resource, objects);
        this.mDiscussionList = objects;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_discussion, null);
            mViewHolder.ImageViewProfile = (CircleImageView) convertView.findViewById(R.id.row_discussion_iv_profile);
            mViewHolder.TextViewUsername = (TextView) convertView.findViewById(R.id.row_discussion_tv_username);
            mViewHolder.TextViewTitle = (TextView) convertView.findViewById(R.id.row_discussion_tv_title);
            mViewHolder.TextViewBody = (TextView) convertView.findViewById(R.id.row_discussion_tv_body);
            mViewHolder.RelativeTimeTextViewTimeStamp = (RelativeTimeTextView) convertView.findViewById(R.id.row_discussion_rttv_timestamp);
            mViewHolder.TextViewCommentCount = (TextView) convertView.findViewById(R.id.row_discussion_tv_comment_count);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar loads asynchronously, with the launcher icon as a placeholder until it
        // arrives.
        Picasso.with(mContext).load(getItem(position).getFirstPhoto()).placeholder(R.mipmap.ic_launcher).noFade().into(mViewHolder.ImageViewProfile);
        mViewHolder.TextViewUsername.setText(getItem(position).getFirstName());
        mViewHolder.TextViewTitle.setText(getItem(position).getName());
        mViewHolder.TextViewBody.setText(Html.fromHtml(getItem(position).getBody()));
        // The timestamp counts from the latest comment, not from when the discussion was created.
        mViewHolder.RelativeTimeTextViewTimeStamp.setReferenceTime(getItem(position).getDateLastComment().getTime());
        mViewHolder.TextViewCommentCount.setText(String.valueOf(getItem(position).getCountComments()));
        mViewHolder.TextViewUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are compared as strings. For example, a stored user_id of 42 and an
                // author id of 42 both become "42", so the user's own profile opens.
                String userId = String.valueOf(SharedPreferenceHelper.getInt(getContext(), "user_id"));
                String userIdClicked = String.valueOf(getItem(position).getInsertUserID());

                // The stored id is used as the log tag and the clicked id as the message.
                Log.d(userId, userIdClicked);

                if(userId.equalsIgnoreCase(userIdClicked)) {
                    // The user's own profile screen is opened without a user_id extra.
                    Intent intent = new Intent(mContext, MyProfileUserActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ProfileUserActivity.class);
                    Bundle bundle = new Bundle();
                    // Another user's profile receives the author's id under the user_id key.
                    bundle.putInt("user_id", getItem(position).getInsertUserID());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's six views so a reused row skips findViewById; it is attached to the row
     * with setTag and read back with getTag.
     */
    public class ViewHolder {
        CircleImageView ImageViewProfile;
        TextView TextViewUsername;
        TextView TextViewTitle;
        TextView TextViewBody;
        RelativeTimeTextView RelativeTimeTextViewTimeStamp;
        TextView TextViewCommentCount;
    }
}
