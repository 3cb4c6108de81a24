/*
 * Robolectric tests that drive the app's forum screens against the stub ForumServer, which
 * restartServer resets before each test. Each test signs in with openForum, then moves from the
 * category list to the discussion list, detail, create-thread and reply screens. The next screen
 * is built from the intent the previous one started. Tests check the views, toasts and dialogs,
 * and also what the server recorded (request paths, discussions, comments, flags). Screen updates
 * arrive asynchronously, so the tests wait on conditions with waitUntil, and they read or change
 * the server's lists while holding the server's monitor.
 */
package com.zalbemex.genreapps;

import static com.zalbemex.genreapps.AppTestSupport.next;
import static com.zalbemex.genreapps.AppTestSupport.openForum;
import static com.zalbemex.genreapps.AppTestSupport.server;
import static com.zalbemex.genreapps.AppTestSupport.texts;
import static com.zalbemex.genreapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalbemex.genreapps.activities.MainActivity;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.activities.forum.CreateReplyActivity;
import com.zalbemex.genreapps.activities.forum.CreateThreadActivity;
import com.zalbemex.genreapps.activities.forum.DetailDiscussionActivity;
import com.zalbemex.genreapps.activities.forum.DiscussionActivity;
import com.zalbemex.genreapps.models.DiscussionModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ForumServer;

/** The forum against the server replacement, logged in through the FORUM tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Toast text expected whenever a user who has not confirmed their email taps add on the
     * discussion list or on a discussion's detail screen.
     */
    private static final String CONFIRM_FIRST = "Please confirm your email first before using this app";

    @Before
    public void startServer() throws Exception {
        // Tests change server state: they add a category or comment, create discussions, stop the
        // server or switch it to an error page. Restarting it before every test keeps those
        // changes from reaching the next test.
        AppTestSupport.restartServer();
    }

    /**
     * Waits until the newest dialog is a showing MaterialDialog, then returns it. A dialog that
     * was built but is not yet shown, or a plain dialog, does not count.
     */
    private static MaterialDialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static ListView categories(CategoryActivity forum) {
        ListView categories = forum.findViewById(R.id.activity_forum_category_lv_category);
        // Exactly two rows are expected, General and Games Talk; the test that adds a third
        // category waits for three rows itself instead.
        waitUntil(() -> categories.getChildCount() == 2);
        return categories;
    }

    /** Taps the General category of the forum and keeps the discussion list it opens. */
    private static ActivityController<DiscussionActivity> general(CategoryActivity forum) {
        ListView categories = categories(forum);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // performItemClick only records the started intent, so the discussion screen is built from
        // that intent with setup(), and its controller is returned for later lifecycle calls.
        waitUntil(() -> shadowOf(forum).peekNextStartedActivity() != null);
        ActivityController<DiscussionActivity> controller =
                Robolectric.buildActivity(DiscussionActivity.class, shadowOf(forum).getNextStartedActivity()).setup();
        ListView rows = controller.get().findViewById(R.id.activity_forum_discussion_lv_discussion);
        // Five or more adapter entries mean the first page has arrived; General has seven
        // discussions in all, so the rest need paging.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 5);
        return controller;
    }

    private static List<DiscussionModel> shown(ListView rows) {
        List<DiscussionModel> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The loading footer also counts as an adapter entry but is not a DiscussionModel, so
            // this filter is what keeps footer entries out of every count of discussions.
            if (rows.getAdapter().getItem(i) instanceof DiscussionModel) {
                shown.add((DiscussionModel) rows.getAdapter().getItem(i));
            }
        }
        return shown;
    }

    /** Scrolls the discussion list to its end until it holds all seven discussions of General. */
    private static void scrollToAll(ListView rows) {
        // The selection is moved on every poll because each new page grows the adapter and moves
        // its last entry; polling stops at seven, the count shown as "General (7)".
        waitUntil(() -> {
            rows.setSelection(rows.getAdapter().getCount() - 1);
            return shown(rows).size() == 7;
        });
    }

    private static List<String> requests() {
        // The list is copied while the server's monitor is held, so callers can search a snapshot
        // while the server keeps adding requests.
        synchronized (server) {
            return new ArrayList<>(server.requests);
        }
    }

    @Test
    public void categoriesShowTheirCountTheUnreadDialogAndTheLeftMenu() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        ListView categories = categories(forum);
        // The category row's first text shows the name plus the discussion count in parentheses.
        assertEquals("General (7)", texts(categories.getChildAt(0)).get(0));
        assertEquals("Games Talk (1)", texts(categories.getChildAt(1)).get(0));
        // After signing in, andi gets the unread-message dialog with the singular title and text
        // for one message.
        MaterialDialog unread = dialog();
        assertEquals("You got message", unread.getTitleView().getText().toString());
        assertTrue(unread.getContentView().getText().toString().startsWith("You got 1 message. "));
        unread.dismiss();

        Toolbar toolbar = forum.findViewById(R.id.activity_category_toolbar);
        DrawerLayout drawer = forum.findViewById(R.id.activity_category_drawer);
        // The toolbar's navigation icon is an ImageButton child; clicking it is what opens the
        // left drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> {
            // computeScroll steps the drawer's settling on each poll so it can reach the open
            // state.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        android.support.design.widget.NavigationView menu = forum.findViewById(R.id.activity_category_navigation);
        // Each menu action swaps the screen's content; the check is that the matching view
        // (message list, then profile username) appears.
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_messages, 0);
        waitUntil(() -> forum.findViewById(R.id.fragment_user_message_lv_messages) != null);
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_profile, 0);
        waitUntil(() -> forum.findViewById(R.id.activity_user_profile_my_tv_username) != null);
    }

    @Test
    public void theSignInDialogsTellManyMessagesAndAnUnconfirmedEmail() {
        openForum("dewi", "dewi-pass");
        // dewi has two messages, so both the content and the title use the plural wording.
        assertTrue(dialog().getContentView().getText().toString().startsWith("You got 2 messages. "));
        assertEquals("You got messages", dialog().getTitleView().getText().toString());

        // Resetting the dialog record stops dialog() from returning dewi's dialog, which is still
        // showing, when citra signs in.
        ShadowDialog.reset();
        openForum("citra", "citra-pass");
        // citra has not confirmed her email, so she gets the email confirmation dialog instead of
        // a message count.
        assertEquals("Email confirmation", dialog().getTitleView().getText().toString());
    }

    @Test
    public void discussionsPageToTheEndAndOpenWhenTapped() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        DiscussionActivity list = general(forum).get();
        assertEquals("General Discussions", list.getSupportActionBar().getTitle());
        ListView rows = list.findViewById(R.id.activity_forum_discussion_lv_discussion);
        waitUntil(() -> rows.getChildCount() > 0);
        // The first row's texts are, in order, the author, the title and the body; the fifth text
        // reads "0".
        assertEquals("budi", texts(rows.getChildAt(0)).get(0));
        assertEquals("Sleep schedule", texts(rows.getChildAt(0)).get(1));
        assertEquals("How many hours do you sleep?", texts(rows.getChildAt(0)).get(2).trim());
        assertEquals("0", texts(rows.getChildAt(0)).get(4));

        // Scrolling to the end asks for page 2, with the loading footer shown until it arrives.
        synchronized (server) {
            // Everything up to the end of this block runs while the server's monitor is held: the
            // footer, its position and the tap on it are all checked before the lock is released.
            rows.setSelection(rows.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, rows.getFooterViewsCount());
            // Scrolling by a full list height brings the footer row on screen so it can be tapped.
            rows.scrollListBy(rows.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            View footer = rows.getChildAt(rows.getChildCount() - 1);
            // Confirms that the last child on screen is the footer, at the adapter's last
            // position.
            assertEquals(rows.getAdapter().getCount() - 1, rows.getPositionForView(footer));
            long now = SystemClock.uptimeMillis();
            float y = footer.getTop() + footer.getHeight() / 2f;
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rows.getWidth() / 2f, y, 0));
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, rows.getWidth() / 2f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        // With the lock released, page 2 arrives: seven discussions are shown and the footer is
        // removed.
        waitUntil(() -> shown(rows).size() == 7 && rows.getFooterViewsCount() == 0);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        // Reaching the end again asks for the next page, p3.
        waitUntil(() -> requests().contains("/api/categories/1?page=p3"));
        waitUntil(() -> rows.getFooterViewsCount() == 0);
        // Scrolling away and back to the end after the last page must not add rows or ask for p4.
        rows.setSelection(0);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        waitUntil(() -> true);
        assertEquals(7, shown(rows).size());
        assertTrue(!requests().contains("/api/categories/1?page=p4"));

        rows.setSelection(0);
        waitUntil(() -> rows.getFirstVisiblePosition() == 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The started detail screen receives the tapped row's discussion ID in the "discussion"
        // extra.
        assertEquals(shown(rows).get(0).getDiscussionID(), opened.getExtras().getInt("discussion"));
    }

    @Test
    public void aPullToRefreshShowsPageOneOnce() throws Exception {
        DiscussionActivity list = general(openForum("andi", "andi-pass")).get();
        ListView rows = list.findViewById(R.id.activity_forum_discussion_lv_discussion);
        scrollToAll(rows);
        // The request count before the pull lets the next wait see that the refresh actually
        // reached the server.
        int before = requests().size();
        AppTestSupport.pullToRefresh(list.findViewById(R.id.activity_forum_discussion_srl_discussion));
        waitUntil(() -> requests().size() > before && shown(rows).size() >= 5 && rows.getFooterViewsCount() == 0);
        waitUntil(() -> true);
        List<Integer> ids = new ArrayList<>();
        for (DiscussionModel discussion : shown(rows)) {
            ids.add(discussion.getDiscussionID());
        }
        // Comparing the list size with the size of a set of the same IDs catches page one being
        // appended again rather than replacing the list.
        assertEquals(ids.size(), new HashSet<>(ids).size());
        assertEquals("Sleep schedule", shown(rows).get(0).getName());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void comingBackOrRefreshingPagesToTheEndAgain() throws Exception {
        ActivityController<DiscussionActivity> controller = general(openForum("andi", "andi-pass"));
        ListView rows = controller.get().findViewById(R.id.activity_forum_discussion_lv_discussion);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Opening a discussion and then running pause, stop, restart and resume mirror coming back
        // to the list. Paging must still reach all seven discussions afterwards.
        controller.pause().stop().restart().resume();
        scrollToAll(rows);

        int before = requests().size();
        AppTestSupport.pullToRefresh(controller.get().findViewById(R.id.activity_forum_discussion_srl_discussion));
        waitUntil(() -> requests().size() > before && rows.getFooterViewsCount() == 0);
        scrollToAll(rows);
        // After a refresh, paging starts again from page 2 instead of remembering the old
        // position.
        assertTrue(requests().subList(before, requests().size()).contains("/api/categories/1?page=p2"));
    }

    @Test
    public void aPullToRefreshOfAnEmptyCategoryEndsItsSpinner() throws Exception {
        // A third category with no discussions is added under the server's monitor before sign-in,
        // so it appears as the third row.
        ForumServer.Category quiet = new ForumServer.Category();
        quiet.id = 3;
        quiet.name = "Quiet";
        synchronized (server) {
            server.state.categories.add(quiet);
        }
        CategoryActivity forum = openForum("andi", "andi-pass");
        ListView categories = forum.findViewById(R.id.activity_forum_category_lv_category);
        waitUntil(() -> categories.getChildCount() == 3);
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        DiscussionActivity list = next(forum, DiscussionActivity.class);
        ListView rows = list.findViewById(R.id.activity_forum_discussion_lv_discussion);
        SwipeRefreshLayout spinner = list.findViewById(R.id.activity_forum_discussion_srl_discussion);
        // Waits until the first load is finished, so the pull below starts a new refresh rather
        // than joining the first one.
        waitUntil(() -> rows.getAdapter() != null && !spinner.isRefreshing());
        AppTestSupport.pullToRefresh(spinner);
        waitUntil(() -> !spinner.isRefreshing());
        // An empty category still stops its spinner and shows no discussions.
        assertEquals(0, shown(rows).size());
    }

    @Test
    public void anUnconfirmedUserCanNeitherStartNorReply() {
        CategoryActivity forum = openForum("citra", "citra-pass");
        DiscussionActivity list = general(forum).get();
        list.findViewById(R.id.activity_forum_discussion_btn_add).performClick();
        assertEquals(CONFIRM_FIRST, ShadowToast.getTextOfLatestToast());
        // Besides the toast, the add button must start no screen.
        assertNull(shadowOf(list).getNextStartedActivity());

        // The detail screen is built directly with the first server discussion's ID, without going
        // through the list.
        DetailDiscussionActivity detail = Robolectric.buildActivity(DetailDiscussionActivity.class,
                new Intent().putExtra("discussion", server.state.discussions.get(0).id)).setup().get();
        // The toast record is cleared, so the next check sees the detail screen's own toast and
        // not the list's.
        ShadowToast.reset();
        detail.findViewById(R.id.activity_forum_discussion_detail_btn_add).performClick();
        assertEquals(CONFIRM_FIRST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aNewDiscussionIsCheckedCreatedAndShownAtTheTopOfItsList() {
        ActivityController<DiscussionActivity> controller = general(openForum("andi", "andi-pass"));
        DiscussionActivity list = controller.get();
        list.findViewById(R.id.activity_forum_discussion_btn_add).performClick();
        CreateThreadActivity create = next(list, CreateThreadActivity.class);
        // The list is paused, as it would be while the create screen is on top.
        controller.pause();
        EditText title = create.findViewById(R.id.activity_create_discussion_et_title);
        EditText body = create.findViewById(R.id.activity_create_discussion_et_body);
        // The create screen shows the category it was opened from.
        assertEquals("General", texts(create.findViewById(R.id.activity_create_discussion_alu_subforums)).get(0));

        // Submitting with both fields empty sets an error on each.
        shadowOf(create).clickMenuItem(R.id.action_create);
        assertEquals("Please insert a discussion title", title.getError().toString());
        assertEquals("Please insert a discussion body", body.getError().toString());
        // The title has non-ASCII letters, to check that they survive the trip to the server and
        // back into the list.
        title.setText("Homework club \u0141\u00f3d\u017a");
        shadowOf(create).clickMenuItem(R.id.action_create);
        assertEquals("Please insert a discussion body", body.getError().toString());
        // Eight discussions, seven in General and one in Games Talk, show that nothing was created
        // while the body was missing.
        assertEquals(8, server.state.discussions.size());

        body.setText("Who wants to join?");
        shadowOf(create).clickMenuItem(R.id.action_create);
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals("Thread created", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(create).getNextStartedActivity();
        // The success intent carries FLAG_ACTIVITY_CLEAR_TOP, so it returns to the list screen
        // already open instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The new discussion is appended after the eight seeded ones, at index 8, in category 1.
        ForumServer.Discussion created = server.state.discussions.get(8);
        assertEquals("Homework club \u0141\u00f3d\u017a", created.name);
        assertEquals(1, created.category);

        // The return intent is delivered to the existing list through newIntent, and the new
        // discussion must then be its top row.
        controller.newIntent(back).resume();
        ListView rows = list.findViewById(R.id.activity_forum_discussion_lv_discussion);
        rows.setSelection(0);
        waitUntil(() -> rows.getChildCount() > 0 && "Homework club \u0141\u00f3d\u017a".equals(texts(rows.getChildAt(0)).get(1)));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(created.id, shadowOf(list).getNextStartedActivity().getExtras().getInt("discussion"));
    }

    @Test
    public void aNewDiscussionOrReplyWithoutAConnectionEndsItsDialog() {
        String noConnection = RuntimeEnvironment.getApplication().getString(R.string.error_no_internet_connection);
        // With the server stopped, every request fails to connect.
        server.stop();
        CreateThreadActivity create = Robolectric.buildActivity(CreateThreadActivity.class,
                new Intent().putExtra("category", 1).putExtra("category_name", "General")).setup().get();
        ((EditText) create.findViewById(R.id.activity_create_discussion_et_title)).setText("Homework club");
        ((EditText) create.findViewById(R.id.activity_create_discussion_et_body)).setText("Who wants to join?");
        shadowOf(create).clickMenuItem(R.id.action_create);
        // A failed create must show the no-connection toast and also close its progress dialog.
        waitUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        CreateReplyActivity reply = Robolectric.buildActivity(CreateReplyActivity.class,
                new Intent().putExtra("discussion", server.state.discussions.get(0).id)).setup().get();
        ((EditText) reply.findViewById(R.id.activity_reply_discussion_et_message)).setText("Hello");
        // The reply screen is held to the same rule: the toast appears and no dialog stays open.
        shadowOf(reply).clickMenuItem(R.id.action_post);
        waitUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static RecyclerView posts(DetailDiscussionActivity detail, int count) {
        RecyclerView posts = detail.findViewById(R.id.activity_forum_discussion_detail_rv_discussion);
        // Waits for an exact post count with at least one post laid out.
        waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == count && posts.getChildCount() > 0);
        return posts;
    }

    private static View post(RecyclerView posts, int position) {
        // The screen loads twice on opening, and a late load scrolls the list to its end again.
        waitUntil(() -> {
            // Each poll scrolls again, since a late load may have moved the list away from the
            // wanted position.
            posts.scrollToPosition(position);
            return posts.findViewHolderForAdapterPosition(position) != null;
        });
        return posts.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDiscussionShowsItsPostsAndTakesAReply() throws Exception {
        ActivityController<DiscussionActivity> controller = general(openForum("andi", "andi-pass"));
        DiscussionActivity list = controller.get();
        ListView rows = list.findViewById(R.id.activity_forum_discussion_lv_discussion);
        scrollToAll(rows);
        // Index 6, the last of the seven, is "Welcome to the forum".
        assertEquals("Welcome to the forum", shown(rows).get(6).getName());
        rows.setSelection(6);
        waitUntil(() -> rows.getLastVisiblePosition() >= 6);
        // ListView children cover only visible rows, so the child index is the position minus the
        // first visible position.
        rows.performItemClick(rows.getChildAt(6 - rows.getFirstVisiblePosition()), 6, 6);
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        ActivityController<DetailDiscussionActivity> detailController =
                Robolectric.buildActivity(DetailDiscussionActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        DetailDiscussionActivity detail = detailController.get();
        controller.pause();

        RecyclerView posts = posts(detail, 3);
        assertEquals("Welcome to the forum", detail.getSupportActionBar().getTitle());
        // The post list opens scrolled to its last post, index 2 of 3.
        assertEquals(2, ((LinearLayoutManager) posts.getLayoutManager()).findLastVisibleItemPosition());
        List<String> opening = texts(post(posts, 0));
        assertEquals("budi", opening.get(0));
        assertEquals("Say hello here.", opening.get(opening.size() - 1).trim());
        List<String> second = texts(post(posts, 2));
        assertEquals("3", second.get(0));
        assertEquals("dewi", second.get(1));

        // Someone else comments; a pull to refresh shows it.
        ForumServer.Comment comment = new ForumServer.Comment();
        comment.id = 5000;
        comment.user = 3;
        comment.body = "<p>Late hello</p>";
        synchronized (server) {
            comment.discussion = server.state.discussions.get(0).id;
            comment.inserted = new java.util.Date();
            server.state.discussions.get(0).comments.add(comment);
        }
        AppTestSupport.pullToRefresh(detail.findViewById(R.id.activity_forum_discussion_detail_srl_discussion));
        posts(detail, 4);

        detail.findViewById(R.id.activity_forum_discussion_detail_btn_add).performClick();
        CreateReplyActivity reply = next(detail, CreateReplyActivity.class);
        detailController.pause();
        EditText message = reply.findViewById(R.id.activity_reply_discussion_et_message);
        shadowOf(reply).clickMenuItem(R.id.action_post);
        // Posting an empty reply sets an error on the message field.
        assertEquals("Please insert a reply body", message.getError().toString());
        message.setText("Read https://example.org first");
        shadowOf(reply).clickMenuItem(R.id.action_post);
        // The reply screen closes itself after a successful post.
        waitUntil(reply::isFinishing);
        assertEquals("Reply posted", ShadowToast.getTextOfLatestToast());

        // Resuming the detail screen reloads it. It now has five posts, and the reply is at
        // position 4.
        detailController.resume();
        RecyclerView after = posts(detail, 5);
        TextView content = post(after, 4).findViewById(R.id.viewholder_comment_tv_content);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://example.org", links[0].getURL());

        // Back on the list, Welcome rises to the top with 4 comments: 2 seeded, plus the late
        // comment, plus the reply.
        controller.resume();
        waitUntil(() -> shown(rows).size() >= 1 && "Welcome to the forum".equals(shown(rows).get(0).getName())
                && shown(rows).get(0).getCountComments() == 4);
    }

    private static void report(View post, int reportId, String reason, DialogAction action) {
        // The report icon opens the "Report Post" dialog; the reason is typed into its input and
        // the chosen button is pressed.
        post.findViewById(reportId).performClick();
        MaterialDialog dialog = dialog();
        assertEquals("Report Post", dialog.getTitleView().getText().toString());
        dialog.getInputEditText().setText(reason);
        dialog.getActionButton(action).performClick();
    }

    @Test
    public void postsAreReportedWithAReasonOrNotAtAll() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        // andi's unread-message dialog is dismissed first, so dialog() finds the report dialog
        // later.
        dialog().dismiss();
        ForumServer.Discussion welcome = server.state.discussions.get(0);
        DetailDiscussionActivity detail = Robolectric.buildActivity(DetailDiscussionActivity.class,
                new Intent().putExtra("discussion", welcome.id)).setup().get();
        RecyclerView posts = posts(detail, 3);

        // Pressing the negative button cancels the report, so the server records no flag.
        report(post(posts, 0), R.id.viewholder_discussion_iiv_report, "Spam", DialogAction.NEGATIVE);
        waitUntil(() -> true);
        assertTrue(server.flags.isEmpty());

        report(post(posts, 0), R.id.viewholder_discussion_iiv_report, "Spam", DialogAction.POSITIVE);
        waitUntil(() -> "Your report has been reported".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Position 0 is the opening post, and positions 1 and 2 are the first and second comments.
        // Position 2 is therefore welcome.comments.get(1).
        report(post(posts, 2), R.id.viewholder_comment_iiv_report, "Rude", DialogAction.POSITIVE);
        waitUntil(() -> "Your report has been reported".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, server.flags.size());
        ForumServer.Flag first = server.flags.get(0);
        // Reporting the opening post flags the discussion itself: type "discussion", the
        // discussion's ID, author 3, reporter 2 and the typed reason.
        assertEquals("discussion", first.foreignType);
        assertEquals(welcome.id, first.foreignId);
        assertEquals(3, first.authorId);
        assertEquals(2, first.insertUserId);
        assertEquals("Spam", first.comment);
        ForumServer.Flag second = server.flags.get(1);
        // A reported comment is flagged with type "comment" and that comment's ID and author.
        assertEquals("comment", second.foreignType);
        assertEquals(welcome.comments.get(1).id, second.foreignId);
        assertEquals(5, second.authorId);
        assertEquals("Rude", second.comment);
    }

    @Test
    public void theForumScreensEndTheirDialogsOnAServerErrorPage() throws Exception {
        String noConnection = RuntimeEnvironment.getApplication().getString(R.string.error_no_internet_connection);
        openForum("andi", "andi-pass");
        dialog().dismiss();
        DetailDiscussionActivity detail = Robolectric.buildActivity(DetailDiscussionActivity.class,
                new Intent().putExtra("discussion", server.state.discussions.get(0).id)).setup().get();
        RecyclerView posts = posts(detail, 3);
        SwipeRefreshLayout spinner = detail.findViewById(R.id.activity_forum_discussion_detail_srl_discussion);
        waitUntil(() -> !spinner.isRefreshing());
        View opening = post(posts, 0);
        // The error page is switched on only after the posts have loaded, so only the later
        // actions meet it.
        AppTestSupport.serveErrorPage();

        // Both the failed report and the failed refresh must show the no-connection toast and
        // clear their dialog or spinner.
        report(opening, R.id.viewholder_discussion_iiv_report, "Spam", DialogAction.POSITIVE);
        waitUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        AppTestSupport.pullToRefresh(spinner);
        waitUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()) && !spinner.isRefreshing());
        ShadowToast.reset();
        // A fresh category screen that meets the error page finishes itself, shows the toast and
        // leaves no dialog showing.
        waitUntil(Robolectric.buildActivity(CategoryActivity.class).setup().get()::isFinishing);
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingAForumScreenBeforeItsAnswerCrashesNothing() throws Exception {
        MainActivity main = AppTestSupport.forumTab();
        // Signing in from the FORUM tab starts the category screen; the test only captures that
        // intent.
        AppTestSupport.typeLogin(main, "andi", "andi-pass");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent signedIn = shadowOf(main).getNextStartedActivity();
        synchronized (server) {
            // The screen is set up and destroyed while the server's monitor is held, so it is gone
            // before its categories request is answered.
            Robolectric.buildActivity(CategoryActivity.class, signedIn).setup().pause().stop().destroy();
        }
        // Once the lock is released the request is served. The late answer must not leave a dialog
        // showing on the destroyed screen.
        waitUntil(() -> requests().contains("/api/categories") && !ShadowDialog.getLatestDialog().isShowing());

        // With the connection lost, my profile is opened from the left menu and left for the
        // messages before its failure comes.
        CategoryActivity forum = Robolectric.buildActivity(CategoryActivity.class, signedIn).setup().get();
        categories(forum);
        // Outstanding answers are waited for before the server stops, so only the profile and
        // messages requests below fail.
        AppTestSupport.waitForAnswers();
        server.stop();
        NavigationView menu = forum.findViewById(R.id.activity_category_navigation);
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_profile, 0);
        // Pending fragment transactions are run after each menu action, so the profile is really
        // attached and then replaced before its failure arrives.
        forum.getSupportFragmentManager().executePendingTransactions();
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_messages, 0);
        forum.getSupportFragmentManager().executePendingTransactions();
        AppTestSupport.waitForAnswers();
        // The failure that arrives after the profile has been left must not leave a dialog
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
