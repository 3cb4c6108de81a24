/*
 * Drives the app's login, registration, profile and profile-edit screens under Robolectric against
 * a ForumServer that is restarted before each test. The tests check field errors, toasts, dialogs,
 * the values SharedPreferenceHelper holds, and the server's user list and request log. Screens are
 * chained by helpers: forumTab and openForum log in, generalDiscussions opens the first category,
 * tapStarter taps a starter's name, and next starts whatever activity the previous one asked for.
 * Every asynchronous step is awaited with waitUntil, which runs the main looper until a condition
 * holds or ten seconds pass. Failure paths swap the server for a fixed answer with serveErrorPage
 * or serveInstead.
 */
package com.zalbemex.genreapps;

import static com.zalbemex.genreapps.AppTestSupport.forumTab;
import static com.zalbemex.genreapps.AppTestSupport.next;
import static com.zalbemex.genreapps.AppTestSupport.openForum;
import static com.zalbemex.genreapps.AppTestSupport.server;
import static com.zalbemex.genreapps.AppTestSupport.showsLoadedPicture;
import static com.zalbemex.genreapps.AppTestSupport.typeLogin;
import static com.zalbemex.genreapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalbemex.genreapps.activities.MainActivity;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.activities.forum.DiscussionActivity;
import com.zalbemex.genreapps.activities.forum.RegisterActivity;
import com.zalbemex.genreapps.activities.user.CreateMessageUserActivity;
import com.zalbemex.genreapps.activities.user.EditProfileUserActivity;
import com.zalbemex.genreapps.activities.user.MyProfileUserActivity;
import com.zalbemex.genreapps.activities.user.ProfileUserActivity;
import com.zalbemex.genreapps.helpers.SharedPreferenceHelper;
import com.zalbemex.genreapps.services.RestClient;
import com.zalbemex.genreapps.models.DiscussionModel;
import com.zalbemex.genreapps.views.UsernameCompletionView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ForumServer;

/** Logging in, registering, and the profiles, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The login test expects this same toast for a known name with a wrong password and for a name
     * the server does not know.
     */
    private static final String CHECK_LOGIN = "Please check your username and password";

    /**
     * Each test gets a fresh server, so changes one test makes to users or the request log cannot
     * leak into the next.
     */
    @Before
    public void startServer() throws Exception {
        AppTestSupport.restartServer();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Keeps waiting while the latest dialog is another kind or has another title, so an older
     * dialog still on record does not satisfy it; after ten seconds waitUntil fails the test.
     */
    private static MaterialDialog dialogTitled(String title) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The discussion list of the forum's first category, General. */
    private static ListView generalDiscussions(CategoryActivity forum) {
        ListView categories = forum.findViewById(R.id.activity_forum_category_lv_category);
        // Two child rows mean the category answer has arrived and been laid out; row 0 is General.
        waitUntil(() -> categories.getChildCount() == 2);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        DiscussionActivity discussions = next(forum, DiscussionActivity.class);
        ListView rows = discussions.findViewById(R.id.activity_forum_discussion_lv_discussion);
        // At least five discussions must be in the adapter before tapStarter looks up titles in
        // it.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 5);
        return rows;
    }

    /** Taps the starter's name in the row of the discussion list that shows title. */
    private static void tapStarter(ListView rows, String title) {
        // The search runs over adapter items, not child views, because a ListView only has views
        // for the rows on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(((DiscussionModel) rows.getAdapter().getItem(i)).getName())) {
                final int position = i;
                // setSelection scrolls the found row to the top; once getFirstVisiblePosition
                // equals it, child 0 is that row's view, so the tap lands on its starter name.
                rows.setSelection(position);
                waitUntil(() -> rows.getFirstVisiblePosition() == position);
                rows.getChildAt(0).findViewById(R.id.row_discussion_tv_username).performClick();
                return;
            }
        }
        // Reached when no discussion in the adapter has this title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void loginChecksTheFormThenStoresTheAccountAndOpensTheForum() {
        MainActivity main = forumTab();
        EditText name = main.findViewById(R.id.fragment_forum_et_email);
        EditText password = main.findViewById(R.id.fragment_forum_et_password);

        // Each invalid form is checked through the field error alone, with no wait, so these
        // errors appear at once on the tap.
        typeLogin(main, "and", "andi-pass");
        assertEquals("Please put a valid username", name.getError().toString());
        typeLogin(main, "andi", "");
        assertEquals("Please insert your password", password.getError().toString());
        typeLogin(main, "andi", "wrong");
        waitUntil(() -> CHECK_LOGIN.equals(toast()));
        // The reset clears the first toast, so the next wait needs a new toast for the unknown
        // name instead of passing on the old one.
        ShadowToast.reset();
        typeLogin(main, "nobody", "nobody-pass");
        waitUntil(() -> CHECK_LOGIN.equals(toast()));
        // Neither failed login started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        typeLogin(main, "andi", "andi-pass");
        Intent forum = waitForStart(main);
        assertEquals(CategoryActivity.class.getName(), forum.getComponent().getClassName());
        // The account comes from the server: andi has user_id 2, and the email, token, picture
        // path and confirmed flag below are stored as well.
        assertEquals(2, SharedPreferenceHelper.getInt(main, "user_id"));
        assertEquals("andi", SharedPreferenceHelper.getString(main, "username"));
        // The password is kept neither in preferences nor in any request line the server recorded.
        assertFalse(SharedPreferenceHelper.contains(main, "password"));
        for (String request : server.requests) {
            assertFalse(request, request.contains("andi-pass"));
        }
        assertEquals("andi@mail.example", SharedPreferenceHelper.getString(main, "email"));
        assertTrue(SharedPreferenceHelper.getLong(main, "timestamp") > 0);
        assertFalse(SharedPreferenceHelper.getString(main, "token").isEmpty());
        assertTrue(SharedPreferenceHelper.getString(main, "picture").endsWith("/uploads/user-andi.png"));
        assertEquals(1, SharedPreferenceHelper.getInt(main, "user_confirmed"));

        // A new MainActivity fills in the stored name but leaves the password empty.
        MainActivity again = forumTab();
        assertEquals("andi", ((EditText) again.findViewById(R.id.fragment_forum_et_email)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.fragment_forum_et_password)).getText().toString());
    }

    @Test
    public void aLoginThatCannotFinishEndsItsDialog() throws Exception {
        // The screen is left while the login is under way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The controller is kept so the activity can be destroyed while its login is still
        // running.
        MainActivity main = forumTab(controller);
        // The tap and the destroy both happen inside one block synchronized on server, the same
        // monitor the wait below takes while it reads server.requests.
        synchronized (server) {
            typeLogin(main, "andi", "andi-pass");
            controller.pause().stop().destroy();
        }
        // The login still goes on to ask for /profile.json after its screen is gone, and its
        // progress dialog must end up closed.
        waitUntil(() -> {
            synchronized (server) {
                return server.requests.contains("/profile.json") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // No token is stored because the login never finished.
        assertFalse(SharedPreferenceHelper.contains(main, "token"));

        // The login's session is not kept, so the server refuses the profile.
        Field field = RestClient.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        // This cookie store drops every cookie, so the session from the login is not sent with the
        // profile request that follows.
        client.setCookieStore(new BasicCookieStore() {
            @Override
            public synchronized void addCookie(Cookie cookie) {
            }
        });
        try {
            MainActivity again = forumTab();
            typeLogin(again, "andi", "andi-pass");
            // The refused profile makes the app show the no-connection toast, close its dialog and
            // open no screen.
            waitUntil(() -> again.getString(R.string.error_no_internet_connection).equals(toast())
                    && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // The client is static, so without this the store that drops cookies would stay in
            // place for later requests.
            client.setCookieStore(new BasicCookieStore());
        }
    }

    /**
     * peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
     * takes it off the shadow's queue.
     */
    private static Intent waitForStart(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns as soon as Register is tapped; callers wait for the resulting dialog or toast
     * themselves.
     */
    private static RegisterActivity register(String name, String email, String password) {
        MainActivity main = forumTab();
        main.findViewById(R.id.fragment_forum_btn_register).performClick();
        RegisterActivity register = next(main, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.activity_register_et_username)).setText(name);
        ((EditText) register.findViewById(R.id.activity_register_et_email)).setText(email);
        ((EditText) register.findViewById(R.id.activity_register_et_password)).setText(password);
        register.findViewById(R.id.activity_register_btn_register).performClick();
        return register;
    }

    @Test
    public void registeringMakesAnUnconfirmedAccountThatCanLogIn() {
        // The name and password hold non-ASCII characters.
        RegisterActivity register = register("\u0141ucja", "lucja@mail.example", "\u0142ucja-pass");
        // Pressing the positive button of the success dialog finishes the register screen.
        dialogTitled("You are registered").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(register.isFinishing());

        // The new account can log in and start the forum screen, and because it is unconfirmed the
        // Email confirmation dialog is shown.
        openForum("\u0141ucja", "\u0142ucja-pass");
        dialogTitled("Email confirmation");
    }

    @Test
    public void registeringShowsTheServersMessageAndRegistersNothing() throws Exception {
        // The user count taken now shows that none of the rejected registrations below added
        // anyone.
        int users = server.state.users.size();
        register("budi", "new@mail.example", "x-pass");
        // The server's message is shown word for word as the toast.
        waitUntil(() -> "The name budi is already taken".equals(toast()));
        register("fajar", "BUDI@mail.example", "x-pass");
        waitUntil(() -> "The email BUDI@mail.example is already registered".equals(toast()));
        register("fajar", "fajar@mail.example", "");
        waitUntil(() -> "Name, email and password are required".equals(toast()));
        register("fajar", "not-an-email", "x-pass");
        waitUntil(() -> "The email address is not valid".equals(toast()));
        assertEquals(users, server.state.users.size());

        // A non-JSON error page ends the dialog and shows the generic no-connection text, not the
        // page.
        AppTestSupport.serveErrorPage();
        register("fajar", "fajar@mail.example", "x-pass");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_internet_connection), toast());
    }

    @Test
    public void myProfileShowsMeAndLeadsToTheEditScreen() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        // andi started Sports clubs, so tapping the starter opens andi's own profile screen, not
        // the one for other users.
        tapStarter(generalDiscussions(forum), "Sports clubs");
        MyProfileUserActivity mine = next(forum, MyProfileUserActivity.class);
        waitUntil(() -> showsLoadedPicture(mine.findViewById(R.id.activity_user_profile_my_iv_profile)));
        assertEquals("andi", ((TextView) mine.findViewById(R.id.activity_user_profile_my_tv_username)).getText().toString());
        assertEquals("Likes quizzes", ((TextView) mine.findViewById(R.id.activity_user_profile_my_tv_description)).getText().toString());
        mine.findViewById(R.id.activity_user_profile_my_btn_edit).performClick();
        // The edit button starts the edit screen.
        assertEquals(EditProfileUserActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        NavigationView menu = forum.findViewById(R.id.activity_category_navigation);
        // The drawer's profile item shows andi's profile inside the forum screen itself, since the
        // my-profile views are then found through forum.
        menu.getMenu().performIdentifierAction(R.id.menu_category_drawer_profile, 0);
        waitUntil(() -> forum.findViewById(R.id.activity_user_profile_my_tv_username) != null
                && "andi".equals(((TextView) forum.findViewById(R.id.activity_user_profile_my_tv_username)).getText().toString()));
        waitUntil(() -> showsLoadedPicture(forum.findViewById(R.id.activity_user_profile_my_iv_profile)));
    }

    @Test
    public void anotherUsersProfileShowsThemAndLeadsToAMessageToThem() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        // budi started Sleep schedule, so the tap opens the profile screen for another user.
        tapStarter(generalDiscussions(forum), "Sleep schedule");
        ProfileUserActivity profile = next(forum, ProfileUserActivity.class);
        waitUntil(() -> "budi".equals(((TextView) profile.findViewById(R.id.activity_user_profile_tv_username)).getText().toString()));
        assertEquals("Peer counsellor", ((TextView) profile.findViewById(R.id.activity_user_profile_tv_description)).getText().toString());
        // That profile's toolbar title is the user's name.
        assertEquals("budi", ((Toolbar) profile.findViewById(R.id.activity_user_profile_toolbar)).getTitle().toString());
        waitUntil(() -> showsLoadedPicture(profile.findViewById(R.id.activity_user_profile_iv_profile)));

        profile.findViewById(R.id.activity_user_profile_btn_message).performClick();
        CreateMessageUserActivity message = next(profile, CreateMessageUserActivity.class);
        UsernameCompletionView recipients = message.findViewById(R.id.activity_user_message_create_ucv_recipients);
        // The message screen arrives with budi as its only recipient.
        waitUntil(() -> recipients.getObjects().size() == 1);
        assertEquals("budi", recipients.getObjects().get(0).getName());
    }

    @Test
    public void theProfileScreensEndTheirDialogOnAServerErrorPage() throws Exception {
        // Each profile screen is built directly while every request gets the error page.
        AppTestSupport.serveErrorPage();
        String noConnection = RuntimeEnvironment.getApplication().getString(R.string.error_no_internet_connection);
        MyProfileUserActivity mine = Robolectric.buildActivity(MyProfileUserActivity.class).setup().get();
        waitUntil(mine::isFinishing);
        assertEquals(noConnection, toast());
        ShadowToast.reset();
        EditProfileUserActivity edit = Robolectric.buildActivity(EditProfileUserActivity.class).setup().get();
        waitUntil(edit::isFinishing);
        assertEquals(noConnection, toast());
        ShadowToast.reset();
        // For another user's profile the test waits only for the toast and the closed dialog, not
        // for the screen to finish.
        Robolectric.buildActivity(ProfileUserActivity.class, new Intent().putExtra("user_id", 3)).setup();
        waitUntil(() -> noConnection.equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theProfileScreensTellAUserThatTheServerDoesNotHave() throws Exception {
        // A successful answer holding an empty JSON array makes each profile screen report that
        // the user is not found.
        AppTestSupport.serveInstead(200, "application/json", "[]");
        MyProfileUserActivity mine = Robolectric.buildActivity(MyProfileUserActivity.class).setup().get();
        waitUntil(mine::isFinishing);
        assertEquals("User not found", toast());
        ShadowToast.reset();
        EditProfileUserActivity edit = Robolectric.buildActivity(EditProfileUserActivity.class).setup().get();
        waitUntil(edit::isFinishing);
        assertEquals("User not found", toast());
        ShadowToast.reset();
        Robolectric.buildActivity(ProfileUserActivity.class, new Intent().putExtra("user_id", 3)).setup();
        waitUntil(() -> "User not found".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reaches the edit screen through the forum and andi's own profile, and waits until the fields
     * show andi's loaded data so that saves start from it.
     */
    private static EditProfileUserActivity editScreen() {
        CategoryActivity forum = openForum("andi", "andi-pass");
        tapStarter(generalDiscussions(forum), "Sports clubs");
        MyProfileUserActivity mine = next(forum, MyProfileUserActivity.class);
        mine.findViewById(R.id.activity_user_profile_my_btn_edit).performClick();
        EditProfileUserActivity edit = next(mine, EditProfileUserActivity.class);
        waitUntil(() -> "andi".equals(((EditText) edit.findViewById(R.id.activity_user_profile_edit_et_username)).getText().toString()));
        assertEquals("Likes quizzes", ((EditText) edit.findViewById(R.id.activity_user_profile_edit_et_description)).getText().toString());
        return edit;
    }

    private static void save(EditProfileUserActivity edit, String name, String description) {
        ((EditText) edit.findViewById(R.id.activity_user_profile_edit_et_username)).setText(name);
        ((EditText) edit.findViewById(R.id.activity_user_profile_edit_et_description)).setText(description);
        // Save is a toolbar menu item, clicked through the activity's shadow.
        shadowOf(edit).clickMenuItem(R.id.action_save);
    }

    @Test
    public void editingChecksTheNameThenSavesTheNameAlone() {
        EditProfileUserActivity edit = editScreen();
        EditText name = edit.findViewById(R.id.activity_user_profile_edit_et_username);
        // A name made only of a space counts as no name.
        save(edit, " ", "");
        assertEquals("You have to set a username", name.getError().toString());
        save(edit, "an di", "");
        assertEquals("You can't have white space in your username", name.getError().toString());
        save(edit, "budi", "");
        // A taken name is refused with a toast and leaves the server unchanged; index 1 in the
        // server's user list is andi.
        waitUntil(() -> "This username has been taken, please choose another one".equals(toast()));
        assertEquals("andi", server.state.users.get(1).name);

        save(edit, "andika", "");
        // A saved name finishes the screen and updates both the server and the stored username.
        waitUntil(edit::isFinishing);
        assertEquals("Your profile has been changed", toast());
        assertEquals("andika", server.state.users.get(1).name);
        assertEquals("andika", SharedPreferenceHelper.getString(edit, "username"));
    }

    @Test
    public void editingSavesTheDescriptionWithTheNameAsTyped() {
        EditProfileUserActivity edit = editScreen();
        // Name and description are saved together in one save.
        save(edit, "andika", "Loves puzzles");
        waitUntil(edit::isFinishing);
        assertEquals("Your profile has been changed", toast());
        ForumServer.User andi = server.state.users.get(1);
        assertEquals("andika", andi.name);
        assertEquals("Loves puzzles", andi.deskripsi);
        assertEquals("andika", SharedPreferenceHelper.getString(edit, "username"));
    }

    /** Taps the photo button and picks a picture; returns the crop screen that the pick starts. */
    private static ShadowActivity.IntentForResult pickPhoto(EditProfileUserActivity edit) throws Exception {
        // The photo button starts a picker for a result; the test answers it with a PNG copied
        // into the app's cache.
        edit.findViewById(R.id.activity_user_profile_edit_btn_edit).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picked = new File(edit.getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/uploads/user-dewi.png"), picked.toPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Answering the picker makes the app start a crop screen for a result, which is returned.
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    @Test
    public void aPhotoWhoseCropIsCancelledIsNotUploaded() throws Exception {
        EditProfileUserActivity edit = editScreen();
        // Cancelling the crop leaves no photo to send.
        shadowOf(edit).receiveResult(pickPhoto(edit).intent, Activity.RESULT_CANCELED, null);

        save(edit, "andi", "");
        waitUntil(edit::isFinishing);
        assertEquals("Your profile has been changed", toast());
        // The save sends only the text: the toast is the text-only message and the server keeps
        // the old photo.
        assertEquals("user-andi.png", server.state.users.get(1).photo);
    }

    /**
     * Robolectric's native graphics are used so that bitmaps are decoded from real pixel data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAndCroppedPhotoIsUploadedAndShown() throws Exception {
        EditProfileUserActivity edit = editScreen();
        ShadowActivity.IntentForResult crop = pickPhoto(edit);
        // The crop screen is the crop library's activity, which writes its result to the URI given
        // as EXTRA_OUTPUT.
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = Files.readAllBytes(Paths.get("stubs/uploads/user-budi.png"));
        // A different PNG is written to the crop output, so the upload can be told apart from the
        // picked file by size.
        Files.write(Paths.get(output.getPath()), cropped);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        save(edit, "andi", "");
        waitUntil(edit::isFinishing);
        assertEquals("Your profile picture and information have been changed", toast());
        String photo = server.state.users.get(1).photo;
        // The server names the stored photo with a prefix that holds 2, which is andi's user_id.
        assertTrue(photo.startsWith("photo-2-"));

        MyProfileUserActivity mine = Robolectric.buildActivity(MyProfileUserActivity.class).setup().get();
        ImageView picture = mine.findViewById(R.id.activity_user_profile_my_iv_profile);
        waitUntil(() -> showsLoadedPicture(picture));
        // The stored file has exactly the cropped bytes' length, so the cropped output was
        // uploaded, not the picked picture.
        assertEquals(cropped.length, server.fileSize("uploads/" + photo));
    }
}
