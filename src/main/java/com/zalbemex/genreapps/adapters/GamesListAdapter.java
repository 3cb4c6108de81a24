/*
 * Builds list rows for GameModel items and picks each row's button state from the device. The
 * button reads Play when the item's package can be launched, Install when its APK is already in
 * the app folder on external storage, and Download otherwise. Row views are cached in a ViewHolder
 * kept as the row's tag. Button taps go, with the row position and its model, to the single
 * PlayButtonListener set through setPlayButtonListener, and what a tap does is left to that
 * listener.
 */
package com.zalbemex.genreapps.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.GameModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GamesListAdapter extends ArrayAdapter<GameModel> {

    /* Listeners */
    public interface PlayButtonListener {
        /**
         * Receives the tapped row's position and the model at that position, which is looked up
         * when the tap happens.
         */
        public void onButtonClickListener(int position, GameModel model);
    }

    private List<GameModel> mGameModelList;
    private Context mContext;
    /**
     * This stays null until setPlayButtonListener is called, and taps are ignored while it is
     * null.
     */
    private PlayButtonListener mListener;

    public GamesListAdapter(Context context, int resourceId, List<GameModel> list) {
        super(context, resourceId, list);
        mGameModelList = list;
        mContext = context;
    }

    /* view holder class */
    public class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewDescription;
        TextView mTextViewInstalled;
        AppCompatButton mButtonDownload;
        ImageView imageView;
    }

    /**
     * The suppressed deprecation warning is for Resources.getColor(int), used for the button
     * colours below.
     */
    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.row_games, null);

            mViewHolder = new ViewHolder();
            mViewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.activity_games_tv_game_title);
            mViewHolder.mTextViewDescription = (TextView) convertView.findViewById(R.id.activity_games_tv_game_description);
            mViewHolder.mTextViewInstalled = (TextView) convertView.findViewById(R.id.activity_games_tv_game_installed);
            mViewHolder.mButtonDownload = (AppCompatButton) convertView.findViewById(R.id.activity_games_btn_game_download);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.activity_game_iv_image);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String title = getItem(position).getTitle();
        String description = getItem(position).getDescription();

        mViewHolder.mTextViewTitle.setText(title);
        mViewHolder.mTextViewDescription.setText(description);

        // getLaunchIntentForPackage returns null when no installed app with that package has a
        // launcher entry. A non-null intent therefore means the game is installed and can be
        // started.
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(getItem(position).getApplication_package());
        if (launchIntent != null) {
            mViewHolder.mButtonDownload.setText("Play");
            mViewHolder.mTextViewInstalled.setText("Installed");
            mViewHolder.mButtonDownload.setBackgroundColor(getContext().getResources().getColor(R.color.colorViewOrOpen));
        } else {
            // The APK path is built from the title. For example, the title Chess gives <external
            // storage>/<app_folder_path value>/Chess.apk.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getContext().getString(R.string.app_folder_path) + "/" + title + ".apk");
            if (file.exists()) {
                mViewHolder.mButtonDownload.setText("Install");
                mViewHolder.mTextViewInstalled.setText("Not Installed");
                mViewHolder.mButtonDownload.setBackgroundColor(getContext().getResources().getColor(R.color.colorViewOrOpen));
            } else {
                mViewHolder.mButtonDownload.setText("Download");
                mViewHolder.mTextViewInstalled.setText("Not Installed");
                mViewHolder.mButtonDownload.setBackgroundColor(getContext().getResources().getColor(R.color.colorDownload));
            }
        }

        // Set button click listener
        mViewHolder.mButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. Setting a new listener on every call
                // stops a recycled button from reporting the position of the row it showed before.
                if (mListener != null) {
                    mListener.onButtonClickListener(position, getItem(position));
                }
            }
        });

        String image = getItem(position).getIcon_image();
        // noFade shows the icon without Picasso's fade-in.
        Picasso.with(mContext).load(image).noFade().into(mViewHolder.imageView);

        return convertView;
    }

    /**
     * Set listener for play button
     * @param listener PlayButtonListener object
     */
    public void setPlayButtonListener(PlayButtonListener listener) {
        mListener = listener;
    }
}
