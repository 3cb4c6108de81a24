package com.zalbemex.genreapps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.models.UserListModel;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * A text field that turns chosen users into tokens, each shown as a small inflated layout carrying
 * the user's name.
 */
public class UsernameCompletionView extends TokenCompleteTextView<UserListModel.User>
{
	public UsernameCompletionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected View getViewForObject(UserListModel.User object)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot set to false lets the layout params resolve without
		// adding the token to the parent. The cast requires the token layout's root to be a
		// LinearLayout.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.username_token, (ViewGroup) getParent(), false);
		TextView username = (TextView) view.findViewById(R.id.username_token_tv_username);
		username.setText(object.getName());
		return view;
	}

	@Override
	protected UserListModel.User defaultObject(String completionText)
	{
		// No User is ever built from free text: the base class gets null for any completionText.
		return null;
	}
}
