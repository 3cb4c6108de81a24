/*
 * Drives a RecyclerView that shows one forum thread: the opening discussion at position 0, then
 * its comments, all read from one ThreadModel.RootObject. getItemViewType picks the row type by
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * holder to the discussion or comment binder. Each binder fills in the author's name, avatar,
 * relative time and HTML body. A tap on the name opens that author's profile. A tap on report
 * opens a text dialog, and the text is posted to flag.php with the reporter, author and post ids
 * while a loading dialog covers the request.
 */
package com.zalbemex.genreapps.adapters.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.user.ProfileUserActivity;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.ThreadModel;
import com.zalbemex.genreapps.services.RestClient;
import com.zalbemex.genreapps.viewholders.CommentViewHolder;
import com.zalbemex.genreapps.viewholders.DiscussionViewHolder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct for the holder casts to hold.
     */
    private final int DISCUSSION = 0;
    private final int COMMENT = 1;

    private Context mContext;
    /**
     * Source of every row: getDiscussion supplies position 0 and getComments supplies all later
     * positions. The adapter reads it live on each bind, so changing the comment list needs a
     * matching RecyclerView notify call.
     */
    private ThreadModel.RootObject mThread;

    public CommentListAdapter(Context context, ThreadModel.RootObject thread) {
        mContext = context;
        mThread = thread;
    }

    @Override
    public int getItemCount() {
        // One extra row for the discussion itself: a thread with 3 comments gives 4 rows, and an
        // empty comment list still gives the single discussion row. getComments must not return
        // null here or the count throws.
        return (1 + mThread.getComments().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the discussion; every other position is a comment, which is why
        // comment lookups below use index position - 1.
        return position == 0 ? DISCUSSION : COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts as null, but every branch of the switch assigns it, so a holder is always
        // returned.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case DISCUSSION:
                View viewDiscussion = inflater.inflate(R.layout.viewholder_discussion, parent, false);
                viewHolder = new DiscussionViewHolder(viewDiscussion);
                break;
            case COMMENT:
                View viewComment = inflater.inflate(R.layout.viewholder_comment, parent, false);
                viewHolder = new CommentViewHolder(viewComment);
                break;
            // getItemViewType only returns DISCUSSION or COMMENT, so this branch is a fallback
            // that builds a discussion holder for any other code.
            default:
                View view = inflater.inflate(R.layout.viewholder_discussion, parent, false);
                viewHolder = new DiscussionViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type rather than recomputing it from position. Each cast
        // holds because onCreateViewHolder built the matching class for that type. A holder of any
        // other type is left unbound.
        switch (holder.getItemViewType()) {
            case DISCUSSION:
                DiscussionViewHolder discussionViewHolder = (DiscussionViewHolder) holder;
                configureDiscussionViewHolder(discussionViewHolder, position);
                break;
            case COMMENT:
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                configureCommentViewHolder(commentViewHolder, position);
                break;
        }
    }

    /**
     * Binds the thread's opening post. The position argument is not read because the discussion
     * always sits at position 0.
     */
    private void configureDiscussionViewHolder(DiscussionViewHolder discussionViewHolder, int position) {
        discussionViewHolder.getUsername().setText(mThread.getDiscussion().getInsertName());
        // Picasso loads the avatar asynchronously and shows the launcher icon until it arrives.
        // noFade skips Picasso's fade-in animation.
        Picasso.with(mContext).load(mThread.getDiscussion().getInsertPhoto()).placeholder(R.mipmap.ic_launcher).noFade().into(discussionViewHolder.getProfile());
        // The relative-time view takes epoch milliseconds, here from the post's insertion date,
        // and shows them as elapsed time.
        discussionViewHolder.getTime().setReferenceTime(mThread.getDiscussion().getDateInserted().getTime());
        // The body arrives as HTML, so it is rendered into styled text rather than shown with its
        // tags.
        discussionViewHolder.getContent().setText(Html.fromHtml(mThread.getDiscussion().getBody()));
        discussionViewHolder.getUsername().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProfileUserActivity.class);
                Bundle bundle = new Bundle();
                // The discussion author's id travels to the profile screen under the user_id key
                // of the extras bundle.
                bundle.putInt("user_id", mThread.getDiscussion().getInsertUserID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        discussionViewHolder.getReport().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting is gated on the stored user_confirmed flag. A stored 0 blocks with a
                // toast, and any other stored value opens the report dialog. When the key is
                // absent, the else branch opens the same dialog.
                if(SharedPreferenceHelper.contains(mContext, "user_confirmed")) {
                    if(SharedPreferenceHelper.getInt(mContext, "user_confirmed") == 0) {
                        ToastHelper.makeText(mContext, "Please confirm your email first before using this app");
                    } else {
                        // Report dialog: a single-line text input limited to 1 to 160 characters,
                        // a Report button that fires the input callback, and Cancel, which only
                        // dismisses.
                        new MaterialDialog.Builder(mContext)
                                .title("Report Post")
                                .positiveText("Report")
                                .inputRange(1, 160)
                                .negativeText("Cancel")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("What's wrong with this post?", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        // The loading dialog is shown before the request is sent.
                                        // Each of the three response callbacks hides it, so
                                        // success and both failure forms all clear it.
                                        ProgressDialogHelper.showLoadingDialog(mContext);
                                        RequestParams requestParams = new RequestParams();
                                        // The reporter id comes from the stored user_id
                                        // preference, while the author and discussion ids come
                                        // from the thread; ForeignType marks ForeignID as a
                                        // discussion id.
                                        requestParams.add("InsertUserID", String.valueOf(SharedPreferenceHelper.getInt(mContext, "user_id")));
                                        requestParams.add("AuthorID", String.valueOf(mThread.getDiscussion().getInsertUserID()));
                                        requestParams.add("ForeignID", String.valueOf(mThread.getDiscussion().getDiscussionID()));
                                        requestParams.add("ForeignType", "discussion");
                                        // The text typed into the dialog is sent as the Comment
                                        // field.
                                        requestParams.add("Comment", input.toString());
                                        // The post is asynchronous: the handler callbacks run
                                        // later, after onInput has already returned.
                                        RestClient.post("flag.php", requestParams, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                ToastHelper.makeText(mContext, "Your report has been reported");
                                                ProgressDialogHelper.hideLoadingDialog();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                                ProgressDialogHelper.hideLoadingDialog();
                                                ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                super.onFailure(statusCode, headers, responseString, throwable);
                                                ProgressDialogHelper.hideLoadingDialog();
                                                ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                            }
                                        });
                                    }
                                }).show();
                    }
                } else {
                    // Reached when user_confirmed was never stored: it builds the same dialog and
                    // flag.php request as the confirmed branch, so the two blocks must be changed
                    // together.
                    new MaterialDialog.Builder(mContext)
                            .title("Report Post")
                            .positiveText("Report")
                            .inputRange(1, 160)
                            .negativeText("Cancel")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("What's wrong with this post?", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    ProgressDialogHelper.showLoadingDialog(mContext);
                                    RequestParams requestParams = new RequestParams();
                                    // Same parameters as the confirmed branch: the reporter id
                                    // from preferences, and the author and discussion ids from the
                                    // thread.
                                    requestParams.add("InsertUserID", String.valueOf(SharedPreferenceHelper.getInt(mContext, "user_id")));
                                    requestParams.add("AuthorID", String.valueOf(mThread.getDiscussion().getInsertUserID()));
                                    requestParams.add("ForeignID", String.valueOf(mThread.getDiscussion().getDiscussionID()));
                                    requestParams.add("ForeignType", "discussion");
                                    requestParams.add("Comment", input.toString());
                                    RestClient.post("flag.php", requestParams, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            ToastHelper.makeText(mContext, "Your report has been reported");
                                            ProgressDialogHelper.hideLoadingDialog();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                        }
                                    });
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Binds one comment row. position is final so the click listeners can capture it. Rebinding a
     * recycled holder replaces both listeners, so they always refer to the comment currently
     * shown.
     */
    private void configureCommentViewHolder(CommentViewHolder commentViewHolder, final int position) {
        // The shown number is position + 1, while the comment index is position - 1. For example,
        // the row at position 1 shows 2 and binds getComments().get(0), so the numbering counts
        // the discussion as post 1.
        commentViewHolder.getNumber().setText(String.valueOf(position + 1));
        // Every lookup below subtracts 1 to skip the discussion row. Position 0 would ask for
        // index -1 and throw, which getItemViewType prevents by never routing position 0 here.
        commentViewHolder.getUsername().setText(mThread.getComments().get(position - 1).getInsertName());
        Picasso.with(mContext).load(mThread.getComments().get(position - 1).getInsertPhoto()).placeholder(R.mipmap.ic_launcher).noFade().into(commentViewHolder.getProfile());
        // Elapsed time is measured from the comment's own insertion date, in epoch milliseconds.
        commentViewHolder.getTime().setReferenceTime(mThread.getComments().get(position - 1).getDateInserted().getTime());
        commentViewHolder.getContent().setText(Html.fromHtml(mThread.getComments().get(position - 1).getBody()));
        commentViewHolder.getUsername().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileUserActivity.class);
                Bundle bundle = new Bundle();
                // The comment author's id is read at click time through the captured position and
                // passed under user_id.
                bundle.putInt("user_id", mThread.getComments().get(position - 1).getInsertUserID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        commentViewHolder.getReport().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation gate as the discussion report: a stored 0 blocks, other values
                // proceed, and an absent key falls through to the else branch.
                if(SharedPreferenceHelper.contains(mContext, "user_confirmed")) {
                    if(SharedPreferenceHelper.getInt(mContext, "user_confirmed") == 0) {
                        ToastHelper.makeText(mContext, "Please confirm your email first before using this app");
                    } else {
                        new MaterialDialog.Builder(mContext)
                                .title("Report Post")
                                .positiveText("Report")
                                .inputRange(1, 160)
                                .negativeText("Cancel")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("What's wrong with this post?", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        // The loading dialog stays up until one of the handler
                                        // callbacks below hides it.
                                        ProgressDialogHelper.showLoadingDialog(mContext);
                                        RequestParams requestParams = new RequestParams();
                                        requestParams.add("InsertUserID", String.valueOf(SharedPreferenceHelper.getInt(mContext, "user_id")));
                                        // Unlike the discussion report, this sends the comment
                                        // author's id and the comment's own id, with ForeignType
                                        // set to comment so ForeignID is read as a comment id.
                                        requestParams.add("AuthorID", String.valueOf(mThread.getComments().get(position - 1).getInsertUserID()));
                                        requestParams.add("ForeignID", String.valueOf(mThread.getComments().get(position - 1).getCommentID()));
                                        requestParams.add("ForeignType", "comment");
                                        requestParams.add("Comment", input.toString());
                                        RestClient.post("flag.php", requestParams, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                ToastHelper.makeText(mContext, "Your report has been reported");
                                                ProgressDialogHelper.hideLoadingDialog();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                                // Hides the loading dialog before showing the
                                                // no-connection message; this also happens on an
                                                // HTTP error status, not only when there is no
                                                // network.
                                                ProgressDialogHelper.hideLoadingDialog();
                                                ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                // Non-JSON failure bodies end up here, so the dialog
                                                // is cleared on every failure form.
                                                super.onFailure(statusCode, headers, responseString, throwable);
                                                ProgressDialogHelper.hideLoadingDialog();
                                                ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                            }
                                        });
                                    }
                                }).show();
                    }
                } else {
                    // Key absent: the same comment report as the confirmed branch, so both must
                    // stay in step.
                    new MaterialDialog.Builder(mContext)
                            .title("Report Post")
                            .positiveText("Report")
                            .inputRange(1, 160)
                            .negativeText("Cancel")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("What's wrong with this post?", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    ProgressDialogHelper.showLoadingDialog(mContext);
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.add("InsertUserID", String.valueOf(SharedPreferenceHelper.getInt(mContext, "user_id")));
                                    // Again the author and id come from getComments().get(position
                                    // - 1), the comment bound to this row.
                                    requestParams.add("AuthorID", String.valueOf(mThread.getComments().get(position - 1).getInsertUserID()));
                                    requestParams.add("ForeignID", String.valueOf(mThread.getComments().get(position - 1).getCommentID()));
                                    requestParams.add("ForeignType", "comment");
                                    requestParams.add("Comment", input.toString());
                                    // Same endpoint as the discussion report; only the ids and
                                    // ForeignType differ.
                                    RestClient.post("flag.php", requestParams, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            ToastHelper.makeText(mContext, "Your report has been reported");
                                            ProgressDialogHelper.hideLoadingDialog();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            ProgressDialogHelper.hideLoadingDialog();
                                            ToastHelper.makeText(mContext, mContext.getString(R.string.error_no_internet_connection));
                                        }
                                    });
                                }
                            }).show();
                }
            }
        });
    }
}
