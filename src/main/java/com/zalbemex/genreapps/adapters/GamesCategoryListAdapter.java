/*
 * Turns a list of GameCategoryModel items into list rows, each showing a title, a description, a
 * count and an image loaded by Picasso. The four looked-up views are kept in a ViewHolder stored
 * as the row's tag. A recycled row therefore skips the inflate and findViewById calls.
 */
package com.zalbemex.genreapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.GameCategoryModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GamesCategoryListAdapter extends ArrayAdapter<GameCategoryModel> {

    private List<GameCategoryModel> gameCategoryModelList;
    private Context context;

    public GamesCategoryListAdapter(Context context, int resourceId, List<GameCategoryModel> list) {
        super(context, resourceId, list);
        this.context = context;
        gameCategoryModelList = list;
    }

    /* view holder class */
    public class ViewHolder {
        TextView textViewTitle;
        TextView textViewDescription;
        TextView textViewFileCount;
        ImageView imageViewImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A null convertView means the list has no row to reuse. Otherwise the tag set below
        // already holds the row's views.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_game_category, null);

            viewHolder = new ViewHolder();
            viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.fragment_game_tv_category_title);
            viewHolder.textViewDescription = (TextView) convertView.findViewById(R.id.fragment_game_tv_game_description);
            viewHolder.textViewFileCount = (TextView) convertView.findViewById(R.id.fragment_game_tv_category_count);
            viewHolder.imageViewImage = (ImageView) convertView.findViewById(R.id.fragment_game_iv_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String title = getItem(position).getJudul();
        String description = getItem(position).getDeskripsi();
        // getJumlah returns an int, so it goes through String.valueOf. Passing the int itself to
        // setText would be read as a string resource id.
        int fileCount = getItem(position).getJumlah();
        String image = getItem(position).getGambar();

        viewHolder.textViewTitle.setText(title);
        viewHolder.textViewDescription.setText(description);
        viewHolder.textViewFileCount.setText(String.valueOf(fileCount));

        // Every view is set again on each call because a recycled row still shows the previous
        // item's values until they are overwritten.
        Picasso.with(context)
                .load(image)
                .noFade()
                .into(viewHolder.imageViewImage);

        return convertView;
    }
}
