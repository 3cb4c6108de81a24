/*
 * Feeds a list view with forum categories, one row per CategoryModel, each showing the category
 * name followed by its discussion count in parentheses. Rows are recycled: a new row inflates the
 * layout and caches its text view in a ViewHolder stored as the view's tag, and a reused row reads
 * that holder back instead of looking the view up again.
 */
package com.zalbemex.genreapps.adapters.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.CategoryModel;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<CategoryModel> {

    Context mContext;
    List<CategoryModel> mCategoryList;

    public CategoryListAdapter(Context context, int resource, List<CategoryModel> objects) {
        super(context, resource, objects);

        this.mContext = context;
        this.mCategoryList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_category, null);
            mViewHolder.mTextViewCategory = (TextView) convertView.findViewById(R.id.row_category_tv_title);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // For a category named General with 12 discussions the row reads General (12).
        mViewHolder.mTextViewCategory.setText(getItem(position).getName() + " (" + getItem(position).getCountDiscussions() + ")");

        return convertView;
    }

    public class ViewHolder {
        TextView mTextViewCategory;
    }
}
