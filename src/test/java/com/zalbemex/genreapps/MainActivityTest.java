/*
 * Starts MainActivity under Robolectric against a restarted local server and polls until its
 * TabLayout holds three tabs, since they are not there at once, then checks they read KNOWLEDGE,
 * GAMES and FORUM in that order. It then selects FORUM and, once the forum fragment's login button
 * exists, checks that the email field, password field and login button are all shown.
 */
package com.zalbemex.genreapps;

import static com.zalbemex.genreapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.zalbemex.genreapps.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheThreeTabsAndTheForumTabShowsTheLoginForm() throws Exception {
        AppTestSupport.restartServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.activity_main_tablayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("KNOWLEDGE", tabs.getTabAt(0).getText());
        assertEquals("GAMES", tabs.getTabAt(1).getText());
        assertEquals("FORUM", tabs.getTabAt(2).getText());

        tabs.getTabAt(2).select();
        waitUntil(() -> activity.findViewById(R.id.fragment_forum_btn_login) != null);
        assertTrue(activity.findViewById(R.id.fragment_forum_et_email).isShown());
        assertTrue(activity.findViewById(R.id.fragment_forum_et_password).isShown());
        assertTrue(activity.findViewById(R.id.fragment_forum_btn_login).isShown());
    }
}
