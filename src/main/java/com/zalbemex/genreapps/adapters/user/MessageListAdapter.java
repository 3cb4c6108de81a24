/*
 * Binds each conversation to a list row that shows an avatar, the names of the other participants,
 * the time of the last message and a preview of it, in bold primary colour while it has unread
 * messages. Rows are recycled through a ViewHolder kept in the view's tag, as in the message
 * detail list. The signed-in user is recognised by comparing names, ignoring case, with the
 * "username" value in SharedPreferenceHelper, which the forum login screen saves. The participant
 * count picks both the avatar, counted with the user still included, and the preview style,
 * counted with the user left out.
 */
package com.zalbemex.genreapps.adapters.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.models.MessageListModel;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter<MessageListModel.Conversation> {
    Context context;
    List<MessageListModel.Conversation> conversations;

    public MessageListAdapter(Context context, int resource, List<MessageListModel.Conversation> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.conversations = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is only kept when the row is inflated; for a recycled row it is replaced by
        // the one in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_message, null);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.fragment_user_message_iv_user);
            viewHolder.textViewUsername = (TextView) convertView.findViewById(R.id.fragment_user_message_tv_username);
            viewHolder.relativeTimeTextView = (RelativeTimeTextView) convertView.findViewById(R.id.fragment_user_message_rttv_timestamp);
            viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.fragment_user_message_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A copy, so that leaving the user out below keeps the model whole for the next bind
        List<MessageListModel.Participant> participantList = new ArrayList<>(getItem(position).getParticipants());
        // Counted before the user is taken out: the user plus two others gives 3 and the group
        // icon, while the user plus one other gives 2 and the photo of whoever sent the last
        // message, who may be the user.
        if (participantList.size() > 2) {
            viewHolder.imageView.setImageDrawable(new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_people).color(Color.BLACK).sizeDp(24));
        } else {
            Picasso.with(context).load(getItem(position).getLastInsertPhoto()).placeholder(R.mipmap.ic_launcher).noFade().into(viewHolder.imageView);
        }
        // Leave the signed-in user out of the displayed participant names
        Iterator<MessageListModel.Participant> iterator = participantList.iterator();
        while (iterator.hasNext()) {
            MessageListModel.Participant participant = iterator.next();
            // Every participant whose name matches is removed, not only the first, and the stored
            // username is read again for each participant.
            if (participant.getName().equalsIgnoreCase(SharedPreferenceHelper.getString(getContext(), "username"))) {
                iterator.remove();
            }
        }
        // Joins the remaining names with ", ": ["Ann", "Bo"] gives "Ann, Bo", and an empty list
        // gives an empty label.
        StringBuilder participants = new StringBuilder();
        boolean firstTime = true;
        for (MessageListModel.Participant participant : participantList) {
            if (firstTime) {
                firstTime = false;
            } else {
                participants.append(", ");
            }
            participants.append(participant.getName());
        }
        viewHolder.textViewUsername.setText(participants.toString());
        // The time shown is that of the last message in the conversation, not the first.
        viewHolder.relativeTimeTextView.setReferenceTime(getItem(position).getLastDateInserted().getTime());
        // Counted after the user is taken out: with two or more others the sender's name prefixes
        // the preview, as in "Ann: hi", because several people could have written it; with one
        // other it shows the bare text. In both cases the user's own last message reads "You: "
        // plus its body.
        if (participantList.size() > 1) {
            String content;
            if (getItem(position).getLastInsertName().equalsIgnoreCase(SharedPreferenceHelper.getString(getContext(), "username"))) {
                content = "You: " + getItem(position).getLastBody();
            } else {
                content = getItem(position).getLastInsertName() + ": " + getItem(position).getLastBody();
            }
            viewHolder.textViewContent.setText(content);
        } else {
            String content;
            if (getItem(position).getLastInsertName().equalsIgnoreCase(SharedPreferenceHelper.getString(getContext(), "username"))) {
                content = "You: " + getItem(position).getLastBody();
            } else {
                content = getItem(position).getLastBody();
            }
            viewHolder.textViewContent.setText(content);
        }
        // Any unread message at all switches both the preview and the time to the unread style;
        // the count itself is not shown.
        if (getItem(position).getCountNewMessages() > 0) {
            viewHolder.textViewContent.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.textViewContent.setTextColor(context.getResources().getColor(R.color.primary));
            viewHolder.relativeTimeTextView.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.relativeTimeTextView.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            // A recycled row may still show the unread style: back to the plain one, in the colour
            // of the name, which is never styled
            viewHolder.textViewContent.setTypeface(Typeface.DEFAULT);
            viewHolder.textViewContent.setTextColor(viewHolder.textViewUsername.getTextColors());
            viewHolder.relativeTimeTextView.setTypeface(Typeface.DEFAULT);
            viewHolder.relativeTimeTextView.setTextColor(viewHolder.textViewUsername.getTextColors());
        }
        return convertView;
    }
    /**
     * Holds the row's child views so a recycled row is rebound without new lookups; it is filled
     * only in getView.
     */
    public class ViewHolder {
        CircleImageView imageView;
        TextView textViewUsername;
        RelativeTimeTextView relativeTimeTextView;
        TextView textViewContent;
    }
}
