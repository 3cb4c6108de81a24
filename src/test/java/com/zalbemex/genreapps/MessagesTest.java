/*
 * Drives the forum's messages screens under Robolectric against the local server replacement,
 * which is restarted before each test. Each test signs in through openForum, then messages() opens
 * the drawer's messages entry and waits until the list's adapter and its drawn rows both reach the
 * expected count. The small helpers read a drawn row's names, last-message text and unread
 * styling. The tests cover the list's wording, refreshing, reading and replying in the detail
 * screen, and creating a conversation, and some reach into the server's state directly to add or
 * count messages.
 */
package com.zalbemex.genreapps;

import static com.zalbemex.genreapps.AppTestSupport.next;
import static com.zalbemex.genreapps.AppTestSupport.openForum;
import static com.zalbemex.genreapps.AppTestSupport.server;
import static com.zalbemex.genreapps.AppTestSupport.showsLoadedPicture;
import static com.zalbemex.genreapps.AppTestSupport.texts;
import static com.zalbemex.genreapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.activities.user.CreateMessageUserActivity;
import com.zalbemex.genreapps.activities.user.DetailMessageUserActivity;
import com.zalbemex.genreapps.models.UserListModel;
import com.zalbemex.genreapps.views.UsernameCompletionView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ForumServer;

/** The messages, reached through the forum's left menu, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessagesTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.restartServer();
    }

    /** Logs in and opens the messages from the left menu; returns the list once it holds count rows. */
    private static ListView messages(CategoryActivity forum, int count) {
        // As a person would, wait for the categories and the sign-in dialogs before opening the menu.
        waitUntil(() -> ((ListView) forum.findViewById(R.id.activity_forum_category_lv_category)).getChildCount() == 2);
        // A fixed pause: waitUntil is used here only to let half a second of real time pass, so
        // work still running after the two category rows appear can finish before the menu is
        // used.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        NavigationView menu = forum.findViewById(R.id.activity_category_navigation);
        // performIdentifierAction runs the drawer item's handler directly, as a tap on Messages
        // would, without the drawer having to be opened.
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_messages, 0);
        // The messages fragment's views exist only after its fragment transaction has run, so the
        // lookup is polled rather than done once.
        waitUntil(() -> forum.findViewById(R.id.fragment_user_message_lv_messages) != null);
        ListView list = forum.findViewById(R.id.fragment_user_message_lv_messages);
        // Both counts are needed because the helpers below read drawn children through getChildAt,
        // and the adapter can hold rows before the ListView has laid them out. With a count of 0
        // the wait ends as soon as an empty adapter is set.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    private static TextView content(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.fragment_user_message_tv_content);
    }

    /**
     * A row counts as unread only when its text is both bold and in the primary colour, so a row
     * that fails either test reads as read. The typeface is compared by reference with
     * Typeface.DEFAULT_BOLD.
     */
    private static boolean unread(ListView list, int row) {
        TextView content = content(list, row);
        return content.getTypeface() == Typeface.DEFAULT_BOLD
                && content.getCurrentTextColor() == content.getResources().getColor(R.color.primary);
    }

    /**
     * The names line lists the conversation's other participants, for example "budi, dewi" for
     * andi's group.
     */
    private static String names(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.fragment_user_message_tv_username)).getText().toString();
    }

    @Test
    public void conversationsNameTheOthersAndTheirLastMessage() {
        ListView list = messages(openForum("andi", "andi-pass"), 2);
        // Rows come newest first. The group comes first because its last message is andi's own,
        // shown as "You: …"; the one-to-one with budi comes second.
        assertEquals("budi, dewi", names(list, 0));
        assertEquals("You: Study group on Friday?", content(list, 0).getText().toString());
        // A group shows an icon drawable where a one-to-one row shows the other person's photo.
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.fragment_user_message_iv_user)).getDrawable() instanceof IconicsDrawable);
        assertFalse(unread(list, 0));
        assertEquals("budi", names(list, 1));
        assertEquals("See you at the club", content(list, 1).getText().toString());
        assertTrue(unread(list, 1));
        assertTrue(showsLoadedPicture(list.getChildAt(1).findViewById(R.id.fragment_user_message_iv_user)));

        // The group drawn again, in the row that showed the unread conversation, as a scroll does.
        View group = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        // Reusing the unread one-to-one row for the group must reset both the picture and the
        // typeface; otherwise the group would keep budi's photo and the bold unread style.
        assertTrue(((ImageView) group.findViewById(R.id.fragment_user_message_iv_user)).getDrawable() instanceof IconicsDrawable);
        assertEquals(Typeface.DEFAULT, ((TextView) group.findViewById(R.id.fragment_user_message_tv_content)).getTypeface());

        // The lock is the server object's own monitor, the same one ForumServer.handle takes for
        // each request, so this edit to its lists cannot interleave with a request being answered.
        synchronized (server) {
            ForumServer.Message late = new ForumServer.Message();
            late.user = 3;
            late.body = "Bring your notes";
            // Dated now, so it becomes the newest message, and the server's conversation list,
            // which sorts by each conversation's last message, puts this conversation first.
            late.inserted = new java.util.Date();
            server.state.conversations.get(1).messages.add(late);
        }
        // The test method declares no checked exceptions, so a failure to start the refresh is
        // rethrown as an AssertionError.
        try {
            AppTestSupport.pullToRefresh(list.getRootView().findViewById(R.id.fragment_user_message_srl_messages));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The row now shows the sender's name before the body because the last message is no
        // longer andi's own. The count staying at 2 shows that the refresh replaced the rows
        // rather than adding to them.
        waitUntil(() -> list.getChildCount() == 2 && "budi: Bring your notes".equals(content(list, 0).getText().toString()));

        // With the server stopped the refresh request fails, and the test requires only that the
        // spinner stops, so a failed load must still end the refreshing state.
        server.stop();
        SwipeRefreshLayout spinner = list.getRootView().findViewById(R.id.fragment_user_message_srl_messages);
        try {
            AppTestSupport.pullToRefresh(spinner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> !spinner.isRefreshing());
    }

    @Test
    public void aGroupNamesTheLastSenderAndNoConversationsIsSaid() {
        ListView list = messages(openForum("dewi", "dewi-pass"), 2);
        // Dewi sees the one-to-one with budi first and the group second. In the group, the last
        // sender is named before the body because it is not dewi.
        assertEquals("budi", names(list, 0));
        assertEquals("andi, budi", names(list, 1));
        assertEquals("andi: Study group on Friday?", content(list, 1).getText().toString());
        assertTrue(unread(list, 1));

        // Clearing earlier toasts means the toast checked below can only come from citra's
        // session.
        ShadowToast.reset();
        // Citra has no conversations, so messages() waits for an empty list, and the screen is
        // expected to say so with a toast.
        messages(openForum("citra", "citra-pass"), 0);
        assertEquals("No message available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConversationIsReadAndRepliedTo() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        ListView list = messages(forum, 2);
        // Clicking row 1, the unread one-to-one with budi, should start its detail screen, and
        // next is given that activity's class.
        list.performItemClick(list.getChildAt(1), 1, 1);
        DetailMessageUserActivity detail = next(forum, DetailMessageUserActivity.class);
        assertEquals("budi", ((Toolbar) detail.findViewById(R.id.activity_user_message_detail_toolbar)).getTitle().toString());
        ListView messages = detail.findViewById(R.id.activity_user_message_detail_lv_messages);
        // That conversation holds three messages; in each row the first text is the sender's name
        // and the second is the body.
        waitUntil(() -> messages.getAdapter() != null && messages.getChildCount() == 3);
        assertEquals(Arrays.asList("budi", "Hi Andi, how are you?"), texts(messages.getChildAt(0)).subList(0, 2));
        assertEquals("andi", texts(messages.getChildAt(1)).get(0));
        assertEquals("See you at the club", texts(messages.getChildAt(2)).get(1));
        // The sender's picture loads after the rows are drawn, so it is polled for.
        waitUntil(() -> showsLoadedPicture(messages.getChildAt(0).findViewById(R.id.activity_user_message_detail_iv_user)));

        EditText reply = detail.findViewById(R.id.activity_user_message_detail_et_reply);
        // Sending an empty reply must put an error on the field and send nothing, which is why the
        // server's first conversation still holds its 3 messages.
        detail.findViewById(R.id.activity_user_message_detail_btn_send).performClick();
        assertEquals("Please insert a reply body", reply.getError().toString());
        assertEquals(3, server.state.conversations.get(0).messages.size());
        reply.setText("Thanks, see you");
        detail.findViewById(R.id.activity_user_message_detail_btn_send).performClick();
        // A good send appends the new message as a fourth row and clears the input field.
        waitUntil(() -> messages.getChildCount() == 4);
        assertEquals("Thanks, see you", texts(messages.getChildAt(3)).get(1));
        assertEquals("", reply.getText().toString());
        // The toolbar's home (up) item finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        // Back in the list the conversation reads as read.
        Fragment fragment = forum.getSupportFragmentManager().findFragmentById(R.id.activity_category_content);
        // onResume is called directly, as coming back to the screen would call it, so the list
        // loads again.
        fragment.onResume();
        // The replied conversation is now the newest, so it moves to row 0 and shows andi's own
        // last message. The server marks a conversation read for the sender when it adds a
        // message, so the row is not unread.
        waitUntil(() -> "You: Thanks, see you".equals(content(list, 0).getText().toString()));
        assertFalse(unread(list, 0));

        // The same message as budi sees it: first of budi's three conversations, with no prefix,
        // and unread, since only andi's read mark moved.
        ListView budis = messages(openForum("budi", "budi-pass"), 3);
        assertEquals("andi", names(budis, 0));
        assertEquals("Thanks, see you", content(budis, 0).getText().toString());
        assertTrue(unread(budis, 0));
    }

    @Test
    public void aNewConversationNeedsARecipientAndABody() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        ListView list = messages(forum, 2);
        forum.findViewById(R.id.fragment_user_message_fab_add).performClick();
        CreateMessageUserActivity create = next(forum, CreateMessageUserActivity.class);
        // The first create screen is closed with the up item to check that it finishes; a second
        // one is opened for the real checks.
        shadowOf(create).clickMenuItem(android.R.id.home);
        assertTrue(create.isFinishing());
        forum.findViewById(R.id.fragment_user_message_fab_add).performClick();
        create = next(forum, CreateMessageUserActivity.class);
        UsernameCompletionView recipients = create.findViewById(R.id.activity_user_message_create_ucv_recipients);
        EditText body = create.findViewById(R.id.activity_user_message_create_et_body);
        // Typing below depends on the suggestion adapter, so the test waits for it to be set.
        waitUntil(() -> recipients.getAdapter() != null);
        // The conversation count before any send; it shows that the failed sends add nothing and
        // the good one adds exactly one.
        int conversations = server.state.conversations.size();

        // With neither a recipient nor a body, the recipient error comes first.
        create.findViewById(R.id.activity_user_message_create_btn_send).performClick();
        assertEquals("Please choose at least one recipient", recipients.getError().toString());

        recipients.requestFocus();
        // Typing "dew" narrows the suggestions to the one matching user, dewi.
        recipients.getText().append("dew");
        waitUntil(() -> recipients.getAdapter().getCount() == 1);
        assertEquals("dewi", ((UserListModel.User) recipients.getAdapter().getItem(0)).getName());
        // performCompletion turns the suggestion into a token, and getObjects returns the chosen
        // users.
        recipients.performCompletion();
        List<UserListModel.User> chosen = recipients.getObjects();
        assertEquals(1, chosen.size());
        assertEquals("dewi", chosen.get(0).getName());

        // With a recipient but no body, the error moves to the body field and the server gains no
        // conversation.
        create.findViewById(R.id.activity_user_message_create_btn_send).performClick();
        assertEquals("Please insert a message", body.getError().toString());
        assertEquals(conversations, server.state.conversations.size());

        body.setText("Hello Dewi");
        create.findViewById(R.id.activity_user_message_create_btn_send).performClick();
        // The screen finishes only after the send has gone through, so this is polled.
        waitUntil(create::isFinishing);
        assertEquals(conversations + 1, server.state.conversations.size());

        Fragment fragment = forum.getSupportFragmentManager().findFragmentById(R.id.activity_category_content);
        fragment.onResume();
        // After the reload the new conversation is the newest, so it is first among what are now
        // three rows.
        waitUntil(() -> list.getChildCount() == 3 && "dewi".equals(names(list, 0)));
        assertEquals("You: Hello Dewi", content(list, 0).getText().toString());

        // On dewi's side the new one-to-one from andi comes first, unread, and with no sender
        // prefix.
        ListView dewis = messages(openForum("dewi", "dewi-pass"), 3);
        assertEquals("andi", names(dewis, 0));
        assertEquals("Hello Dewi", content(dewis, 0).getText().toString());
        assertTrue(unread(dewis, 0));
    }
}
