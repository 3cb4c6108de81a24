/*
 * Drives the Knowledge and Games tabs and the screens they open against a ForumServer that is
 * restarted before each test. The tests check the texts rows show, pull-to-refresh, a file
 * download the server counts and a viewer then opens, game download, install, play and store
 * links, and what the screens do when the server is stopped. openCategory taps a category in a tab
 * and starts the screen the tap asks for. list waits until every adapter item has a row view, and
 * row drops icon glyphs from a row's texts so they compare as plain words.
 */
package com.zalbemex.genreapps;

import static com.zalbemex.genreapps.AppTestSupport.server;
import static com.zalbemex.genreapps.AppTestSupport.texts;
import static com.zalbemex.genreapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListView;

import com.zalbemex.genreapps.activities.GamesActivity;
import com.zalbemex.genreapps.activities.KnowledgeActivity;
import com.zalbemex.genreapps.activities.MainActivity;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.activities.forum.DiscussionActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Knowledge and Games tabs against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void startServer() throws Exception {
        // Each test starts from the server's initial knowledge counts and game data.
        AppTestSupport.restartServer();
    }

    /** Opens the category in row of the tab's list, as a tap does, and starts the screen it asks for. */
    private <T extends Activity> T openCategory(int tab, int listId, int row, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tablayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        // Tab 0 holds Knowledge and tab 1 holds Games, as the callers use them.
        tabs.getTabAt(tab).select();
        ListView categories = main.findViewById(listId);
        waitUntil(() -> categories.getChildCount() == 2);
        categories.performItemClick(categories.getChildAt(row), row, row);
        // This is read without waiting, so the tap starts the screen at once with no request.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of a row, with the icons that Iconics drew left out. */
    private static java.util.List<String> row(ListView list, int position) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (String text : texts(list.getChildAt(position))) {
            // Every character outside printable ASCII is removed before trimming; an icon glyph
            // followed by a space and "Download" becomes "Download", and a text that was only a
            // glyph stays in the list as "".
            shown.add(text.replaceAll("[^\\x20-\\x7e]", "").trim());
        }
        return shown;
    }

    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Equal child and item counts mean every row has been laid out; this works only while all
        // rows fit on screen.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    @Test
    public void knowledgeTabListsCategoriesAndTheirFiles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.fragment_knowledge_lv_category);
        waitUntil(() -> categories.getChildCount() == 2);
        // A category row shows its name, its description and its item count.
        assertEquals(Arrays.asList("Reproductive Health", "Guides about the body", "2"), texts(categories.getChildAt(0)));

        KnowledgeActivity activity = openCategory(0, R.id.fragment_knowledge_lv_category, 0, KnowledgeActivity.class);
        assertEquals("Reproductive Health", ((Toolbar) activity.findViewById(R.id.activity_knowledge_toolbar)).getTitle());
        ListView files = list(activity, R.id.activity_knowledge_lv_knowledge);
        // The first file shows its type, a size below one megabyte as "< 1 MB", a download count
        // of 12, and a Download button.
        assertEquals(Arrays.asList("Puberty Guide", "What changes and why", "PDF", "< 1 MB", "12", "Download"), row(files, 0));
        assertTrue(row(files, 1).contains("1 MB"));

        // The count is changed on the server, and only a refresh makes the row show 40; the
        // spinner must then be stopped.
        server.state.knowledge.get(0).downloaded = 40;
        AppTestSupport.pullToRefresh(activity.findViewById(R.id.activity_knowledge_srl_knowledge));
        waitUntil(() -> row(files, 0).contains("40"));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.activity_knowledge_srl_knowledge)).isRefreshing());
    }

    @Test
    public void downloadingAFileStoresItCountsItAndOpensIt() throws Exception {
        // With checkActivities on, startActivity throws when no activity matches, which is how the
        // screen reaches its no-suitable-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        KnowledgeActivity activity = openCategory(0, R.id.fragment_knowledge_lv_category, 0, KnowledgeActivity.class);
        ListView files = list(activity, R.id.activity_knowledge_lv_knowledge);
        // Downloads are stored under GenReApps on external storage, named after the file's title.
        File file = new File(Environment.getExternalStorageDirectory(), "GenReApps/Puberty Guide.pdf");

        // No app on the device opens a PDF yet.
        files.getChildAt(0).findViewById(R.id.activity_knowledge_btn_knowledge_download).performClick();
        waitUntil(() -> activity.getString(R.string.error_no_suitable_app).equals(ShadowToast.getTextOfLatestToast()));
        // The whole file is stored even though opening it fails, and the server's count rises from
        // 12 to 13.
        assertEquals(2127, file.length());
        assertEquals(13, server.state.knowledge.get(0).downloaded);
        // After the download, the row's button reads View.
        waitUntil(() -> texts(files.getChildAt(0)).contains("View"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With a viewer installed, View opens the stored file in it.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Open");
        // The viewer is registered with a filter for file URIs of type application/pdf, which is
        // what View sends.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataScheme("file");
        pdf.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        ((Button) files.getChildAt(0).findViewById(R.id.activity_knowledge_btn_knowledge_download)).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertEquals(file.getAbsolutePath(), opened.getData().getPath());
        // Viewing the stored file does not download it again, so the count stays 13.
        assertEquals(13, server.state.knowledge.get(0).downloaded);
    }

    @Test
    public void gamesShowTheirStateAndDownloadInstallPlayOrOpenTheStore() throws Exception {
        GamesActivity quiz = openCategory(1, R.id.fragment_games_lv_category, 0, GamesActivity.class);
        assertEquals("Quiz", ((Toolbar) quiz.findViewById(R.id.activity_games_toolbar)).getTitle());
        ListView games = list(quiz, R.id.activity_games_lv_games);
        assertEquals(Arrays.asList("Health Quiz", "Questions about health", "Not Installed", "Download"), texts(games.getChildAt(0)));
        assertEquals(Arrays.asList("Teen Trivia", "Only in the store", "Not Installed", "Download"), texts(games.getChildAt(1)));

        // A game with no link is only in the store.
        games.getChildAt(1).findViewById(R.id.activity_games_btn_game_download).performClick();
        // A game without a download link opens its store page through a market URI.
        assertEquals("market://details?id=com.example.teentrivia", shadowOf(quiz).getNextStartedActivity().getData().toString());

        // A game with an APK is downloaded, then handed to the installer.
        games.getChildAt(0).findViewById(R.id.activity_games_btn_game_download).performClick();
        waitUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent installer = shadowOf(quiz).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the stored APK in full, with the package-archive type.
        assertEquals(167, new File(installer.getData().getPath()).length());
        // The button turns to Install while the status still reads Not Installed, because the
        // package is not on the device.
        waitUntil(() -> texts(games.getChildAt(0)).equals(Arrays.asList("Health Quiz", "Questions about health", "Not Installed", "Install")));

        // An installed game is played.
        ComponentName main = new ComponentName("com.example.wordpuzzle", "com.example.wordpuzzle.Main");
        // A launcher activity for the package makes the game count as installed.
        shadowOf(quiz.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(quiz.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The Puzzle category, id 2, holds the installed game, whose row reads Installed and
        // offers Play, which launches that package.
        GamesActivity puzzle = Robolectric.buildActivity(GamesActivity.class,
                new Intent().putExtra("category_id", 2).putExtra("category_name", "Puzzle")).setup().get();
        ListView puzzles = list(puzzle, R.id.activity_games_lv_games);
        assertEquals(Arrays.asList("Word Puzzle", "Find the words", "Installed", "Play"), texts(puzzles.getChildAt(0)));
        puzzles.getChildAt(0).findViewById(R.id.activity_games_btn_game_download).performClick();
        assertEquals("com.example.wordpuzzle", shadowOf(puzzle).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aFailedGameDownloadLeavesNoFileBehind() {
        GamesActivity quiz = openCategory(1, R.id.fragment_games_lv_category, 0, GamesActivity.class);
        ListView games = list(quiz, R.id.activity_games_lv_games);
        // The server stops after the list has loaded, so only the download fails.
        server.stop();
        games.getChildAt(0).findViewById(R.id.activity_games_btn_game_download).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed download leaves no partial APK and hands nothing to the installer.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "GenReApps/Health Quiz.apk").exists());
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void listsEndTheirSpinnersWhenTheServerIsDown() {
        // With the server stopped before any screen opens, each list must still stop its spinner
        // and close its dialog.
        server.stop();
        KnowledgeActivity knowledge = Robolectric.buildActivity(KnowledgeActivity.class,
                new Intent().putExtra("category_id", 1).putExtra("category_name", "Reproductive Health")).setup().get();
        SwipeRefreshLayout spinner = knowledge.findViewById(R.id.activity_knowledge_srl_knowledge);
        waitUntil(() -> !spinner.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        GamesActivity games = Robolectric.buildActivity(GamesActivity.class,
                new Intent().putExtra("category_id", 1).putExtra("category_name", "Quiz")).setup().get();
        SwipeRefreshLayout gameSpinner = games.findViewById(R.id.activity_games_srl_games);
        waitUntil(() -> !gameSpinner.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The games list gets no adapter at all when its request fails.
        assertNull(((ListView) games.findViewById(R.id.activity_games_lv_games)).getAdapter());

        DiscussionActivity discussions = Robolectric.buildActivity(DiscussionActivity.class,
                new Intent().putExtra("category", 1).putExtra("category_name", "General")).setup().get();
        SwipeRefreshLayout discussionSpinner = discussions.findViewById(R.id.activity_forum_discussion_srl_discussion);
        waitUntil(() -> !discussionSpinner.isRefreshing() && !ShadowDialog.getLatestDialog().isShowing());
        // The forum category screen finishes on the failure and shows the no-connection toast.
        waitUntil(Robolectric.buildActivity(CategoryActivity.class).setup().get()::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
