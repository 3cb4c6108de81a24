/*
 * Shows the user's conversations in a pull-to-refresh list, with a button to write a new message.
 * fetchMessageList sends the stored credentials to api/conversations, parses the Conversations
 * array and replaces the list's adapter. It runs when the view is created, on each resume and on
 * each pull. Tapping a row opens that conversation with its id and the names of the other
 * participants. Any handled reply turns off the loading dialog and the refresh spinner.
 */
package com.zalbemex.genreapps.fragments.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.activities.user.CreateMessageUserActivity;
import com.zalbemex.genreapps.activities.user.DetailMessageUserActivity;
import com.zalbemex.genreapps.adapters.user.MessageListAdapter;
import com.zalbemex.genreapps.helpers.ProgressDialogHelper;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.helpers.ToastHelper;
import com.zalbemex.genreapps.models.MessageListModel;
import com.zalbemex.genreapps.services.RestClient;
import com.gc.materialdesign.views.ButtonFloat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUserFragment extends Fragment {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind, so these fields are null until
     * onCreateView binds the view.
     */
    @Bind(R.id.fragment_user_message_srl_messages)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.fragment_user_message_lv_messages)
    ListView listView;

    @Bind(R.id.fragment_user_message_fab_add)
    ButtonFloat buttonFloat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_message, container, false);
        // Must run before any use of the three bound fields.
        ButterKnife.bind(this, view);

        // The spinner starts on. The request's handlers turn it off.
        swipeRefreshLayout.setRefreshing(true);
        // A pull starts another fetch, and that request's handlers turn the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMessageList();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // On first display, onCreateView and then onResume both call fetchMessageList, so two
        // requests run; the first to finish hides this dialog.
        ProgressDialogHelper.showLoadingDialog(getContext());

        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the compose screen closes, onResume reloads the list.
                Intent intent = new Intent(getContext(), CreateMessageUserActivity.class);
                startActivity(intent);
            }
        });
        buttonFloat.setDrawableIcon(
                new IconicsDrawable(getContext())
                        .icon(CommunityMaterial.Icon.cmd_message_draw)
                        .color(Color.WHITE)
                        .sizeDp(48)
        );

        fetchMessageList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the fragment returns to the foreground, so the list reflects
        // conversations changed in other screens.
        fetchMessageList();
    }

    private void fetchMessageList() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("username", SharedPreferenceHelper.getString(getContext(), "username"));
        requestParams.add("email", SharedPreferenceHelper.getString(getContext(), "email"));
        requestParams.add("timestamp", String.valueOf(SharedPreferenceHelper.getLong(getContext(), "timestamp")));
        requestParams.add("token", SharedPreferenceHelper.getString(getContext(), "token"));

        RestClient.get("api/conversations", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Date fields in the model are read from strings of the form year-month-day
                // hour:minute:second.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

                // Starts as an empty array, so a missing Conversations key parses to an empty list
                // and ends in the no-message toast.
                JSONArray jsonArray = new JSONArray();

                try {
                    jsonArray = response.getJSONArray("Conversations");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Type collectionType = new TypeToken<List<MessageListModel.Conversation>>(){}.getType();

                // Declared final so the click handler below reads the same list the adapter shows.
                final List<MessageListModel.Conversation> messageListModelList = gson.fromJson(jsonArray.toString(), collectionType);

                // The list is filled only while the fragment still has a context or an activity.
                if (getContext() != null || getActivity() != null) {
                    MessageListAdapter messageListAdapter = new MessageListAdapter(getContext(), R.id.fragment_user_message_lv_messages, messageListModelList);
                    listView.setAdapter(messageListAdapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent mIntent = new Intent(getContext(), DetailMessageUserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("conversation_id", messageListModelList.get(position).getConversationID());

                            // The current user is dropped by comparing each name, ignoring case,
                            // with the stored username. The removal is made in the conversation's
                            // own list, so it persists for later taps on the same row.
                            List<MessageListModel.Participant> participantList = messageListModelList.get(position).getParticipants();

                            for (Iterator<MessageListModel.Participant> iterator = participantList.iterator(); iterator.hasNext();) {
                                MessageListModel.Participant participant = iterator.next();

                                if (participant.getName().equalsIgnoreCase(SharedPreferenceHelper.getString(getContext(), "username"))) {
                                    iterator.remove();
                                }
                            }

                            StringBuilder sb = new StringBuilder();

                            // Joins the remaining names with commas. Participants X, Y and the
                            // user give "X, Y"; with only the user present, the string is empty.
                            boolean firstTime = true;

                            for (MessageListModel.Participant participant : participantList) {
                                if (firstTime) {
                                    firstTime = false;
                                } else {
                                    sb.append(", ");
                                }

                                sb.append(participant.getName());
                            }

                            bundle.putString("participants", sb.toString());


                            mIntent.putExtras(bundle);
                            // DetailMessageUserActivity receives conversation_id and participants.
                            startActivity(mIntent);

                        }
                    });

                    // An empty result still sets an empty adapter, which clears any rows from an
                    // earlier load.
                    if (messageListModelList.size() < 1) {
                        ToastHelper.makeText(getContext(), "No message available");
                    }
                }

                // These run on every success, whether or not the fragment is attached.
                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only a failure with a JSON error body is handled here. The dialog and spinner
                // are turned off, and a toast asks the user to retry.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProgressDialogHelper.hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
                ToastHelper.makeText(getContext(), "Please check your internet connection and try again");
            }
        });
    }
}
