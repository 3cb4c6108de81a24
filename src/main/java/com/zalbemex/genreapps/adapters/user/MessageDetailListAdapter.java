/*
 * Binds each message of one conversation to a list row that shows the sender's photo, the sender's
 * name, how long ago it was sent and its body. getView inflates row_message_detail only when the
 * list passes no recycled view, finds the four child views once, and keeps them in a ViewHolder
 * stored as the row's tag; a recycled row gives them back through getTag. Every call then refills
 * all four views from getItem(position), so nothing from the message the row showed before is left
 * on screen.
 */
package com.zalbemex.genreapps.adapters.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.MessageModel;
import com.zalbemex.genreapps.services.RestClient;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageDetailListAdapter extends ArrayAdapter<MessageModel.Message> {
    Context context;
    List<MessageModel.Message> messages;

    public MessageDetailListAdapter(Context context, int resource, List<MessageModel.Message> objects)
    {
        super(context, resource, objects);
        this.context = context;
        // getItem reads the list held by ArrayAdapter itself; this field keeps the same reference
        // but is not read anywhere in this class.
        this.messages = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDetailListAdapter.ViewHolder viewHolder = new MessageDetailListAdapter.ViewHolder();
        // Without a recycled view, the row is built and its views are looked up once; later binds
        // of the same row skip findViewById entirely.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_message_detail, null);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.activity_user_message_detail_iv_user);
            viewHolder.textViewUsername = (TextView) convertView.findViewById(R.id.activity_user_message_detail_tv_username);
            viewHolder.relativeTimeTextView = (RelativeTimeTextView) convertView.findViewById(R.id.activity_user_message_detail_rttv_timestamp);
            viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.activity_user_message_detail_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageDetailListAdapter.ViewHolder) convertView.getTag();
        }
        // The photo URL is the server's uploads path plus the stored file name; a photo named
        // "a.jpg" loads from getAbsoluteUrl("uploads/") followed by "a.jpg". The launcher icon
        // shows until the image arrives, and noFade swaps it in with no animation.
        Picasso.with(context).load(RestClient.getAbsoluteUrl("uploads/") + getItem(position).getInsertPhoto()).placeholder(R.mipmap.ic_launcher).noFade().into(viewHolder.imageView);
        viewHolder.textViewUsername.setText(getItem(position).getInsertName());
        // The reference time is the send date in epoch milliseconds, which the view turns into a
        // relative label.
        viewHolder.relativeTimeTextView.setReferenceTime(getItem(position).getDateInserted().getTime());
        viewHolder.textViewContent.setText(getItem(position).getBody());
        return convertView;
    }
    /**
     * Holds the row's child views so rebinding a recycled row needs no lookups; it is filled only
     * in getView.
     */
    public class ViewHolder {
        CircleImageView imageView;
        TextView textViewUsername;
        RelativeTimeTextView relativeTimeTextView;
        TextView textViewContent;
    }
}
