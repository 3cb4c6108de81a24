/*
 * Builds list rows for KnowledgeModel items, showing title, description, image, file type, size in
 * megabytes and download count, with the last three prefixed by an icon token. The button reads
 * View when a file named after the title and file type already exists in the app folder on
 * external storage, and Download otherwise. Views are cached in a ViewHolder on the row's tag.
 * Taps go, with the row position and model, to the DownloadButtonListener set through
 * setDownloadButtonListener.
 */
package com.zalbemex.genreapps.adapters;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.KnowledgeModel;
import com.mikepenz.iconics.view.IconicsTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class KnowledgeListAdapter extends ArrayAdapter<KnowledgeModel> {

    /* Listeners */
    public interface DownloadButtonListener {
        /**
         * Receives the tapped row's position and the model at that position, looked up when the
         * tap happens.
         */
        public void onButtonClickListener(int position, KnowledgeModel model);
    }

    private List<KnowledgeModel> mKnowledgeModelList;
    private Context mContext;
    /**
     * This stays null until setDownloadButtonListener is called, and taps do nothing while it is
     * null.
     */
    private DownloadButtonListener mListener;

    public KnowledgeListAdapter(Context context, int resourceId, List<KnowledgeModel> list) {
        super(context, resourceId, list);
        mKnowledgeModelList = list;
        mContext = context;
    }

    /* view holder class */
    public class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewDescription;
        AppCompatButton mButtonDownload;
        IconicsTextView mIconicsTextViewFileType;
        IconicsTextView mIconicsTextViewFileSize;
        IconicsTextView mIconicsTextViewFileDownloaded;
        ImageView mImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder mViewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.row_knowledge, null);

            mViewHolder = new ViewHolder();
            mViewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.activity_knowledge_tv_knowledge_title);
            mViewHolder.mTextViewDescription = (TextView) convertView.findViewById(R.id.activity_knowledge_tv_knowledge_description);
            mViewHolder.mButtonDownload = (AppCompatButton) convertView.findViewById(R.id.activity_knowledge_btn_knowledge_download);
            mViewHolder.mIconicsTextViewFileType = (IconicsTextView) convertView.findViewById(R.id.activity_knowledge_itv_file_type);
            mViewHolder.mIconicsTextViewFileSize = (IconicsTextView) convertView.findViewById(R.id.activity_knowledge_itv_file_size);
            mViewHolder.mIconicsTextViewFileDownloaded = (IconicsTextView) convertView.findViewById(R.id.activity_knowledge_itv_file_downloaded);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.activity_knowledge_iv_image);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String title = getItem(position).getTitle();
        String description = getItem(position).getDescription();
        String filetype = getItem(position).getFiletype();
        String image = getItem(position).getIcon_image();
        // Integer division by 1048576 truncates. For example, 3,500,000 gives 3 and shows 3 MB,
        // while any size below 1048576 gives 0, which the check below replaces with the under 1 MB
        // text.
        int filesize = getItem(position).getFilesize() / 1048576;

        Picasso.with(mContext).load(image).noFade().into(mViewHolder.mImageView);

        mViewHolder.mTextViewTitle.setText(title);
        mViewHolder.mTextViewDescription.setText(description);

        // IconicsTextView draws each {gmd-...} token as an icon in place of the braces.
        // toUpperCase turns a type such as pdf into PDF for display only.
        mViewHolder.mIconicsTextViewFileType.setText("{gmd-insert-drive-file} " + getItem(position).getFiletype().toUpperCase());
        mViewHolder.mIconicsTextViewFileSize.setText("{gmd-insert-drive-file} " + String.valueOf(filesize) + " MB");
        if (filesize < 1) {
            mViewHolder.mIconicsTextViewFileSize.setText("{gmd-insert-drive-file}  < 1 MB");
        }
        mViewHolder.mIconicsTextViewFileDownloaded.setText("{gmd-cloud-download} " + String.valueOf(getItem(position).getDownloaded()));

        // The lookup uses the file type in its stored case, not the upper-case label. For example,
        // the title Notes with type pdf gives <external storage>/<app_folder_path
        // value>/Notes.pdf.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_folder_path) + "/" + title + "." + filetype);
        if (file.exists()) {
            mViewHolder.mButtonDownload.setText("View");
            mViewHolder.mButtonDownload.setBackgroundColor(mContext.getResources().getColor(R.color.colorViewOrOpen));
        } else {
            mViewHolder.mButtonDownload.setText("Download");
            mViewHolder.mButtonDownload.setBackgroundColor(mContext.getResources().getColor(R.color.colorDownload));
        }

        // Set button click listener
        mViewHolder.mButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every call so a recycled button never reports the
                // position of the row it showed before.
                if (mListener != null) {
                    mListener.onButtonClickListener(position, getItem(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Set listener for download button
     * @param listener DownloadButtonListener object
     */
    public void setDownloadButtonListener(DownloadButtonListener listener) {
        mListener = listener;
    }
}
