package com.zalbemex.genreapps;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.zalbemex.genreapps.activities.MainActivity;
import com.zalbemex.genreapps.activities.forum.CategoryActivity;
import com.zalbemex.genreapps.services.RestClient;
import com.loopj.android.http.AsyncHttpClient;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import stubserver.ForumServer;

/** Starts a fresh server replacement for each test and waits for the app's asynchronous work. */
public class AppTestSupport {

    public static ForumServer server;

    /**
     * Stops the server that any earlier test started, also one started in another Robolectric
     * sandbox, where these classes are loaded anew, then starts a fresh one.
     */
    public static ForumServer restartServer() throws Exception {
        Object running = System.getProperties().get("genreapps.test.server.stop");
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        // ButterKnife turns clicks back on by a message that the looper of a test that ended at a
        // click never ran.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = ForumServer.start();
        System.getProperties().put("genreapps.test.server.stop", (Runnable) server::stop);
        return server;
    }

    /** Stops the server replacement; in its place every request gets a server error page, not JSON. */
    public static void serveErrorPage() throws Exception {
        serveInstead(500, "text/html", "<html><body>500 Internal Server Error</body></html>");
    }

    /** Stops the server replacement; in its place every request gets this answer. */
    public static void serveInstead(int status, String contentType, String answer) throws Exception {
        server.stop();
        URI base = URI.create(System.getProperty(ForumServer.URL_SETTING, "http://127.0.0.1:8089/"));
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        page.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        System.getProperties().put("genreapps.test.server.stop", (Runnable) () -> page.stop(0));
    }

    /** Waits until the app has the answers to all its requests and has run their handlers. */
    public static void waitForAnswers() throws Exception {
        Field field = RestClient.class.getDeclaredField("client");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
        waitUntil(() -> pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new MainActivity with its FORUM tab open. */
    public static MainActivity forumTab() {
        return forumTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The started MainActivity of controller with its FORUM tab open. */
    public static MainActivity forumTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tablayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        waitUntil(() -> main.findViewById(R.id.fragment_forum_btn_login) != null);
        return main;
    }

    /** Types name and password into the FORUM tab of main and taps Login. */
    public static void typeLogin(MainActivity main, String name, String password) {
        ((EditText) main.findViewById(R.id.fragment_forum_et_email)).setText(name);
        ((EditText) main.findViewById(R.id.fragment_forum_et_password)).setText(password);
        main.findViewById(R.id.fragment_forum_btn_login).performClick();
    }

    /** Logs in through the FORUM tab and starts the forum screen that the login opens. */
    public static CategoryActivity openForum(String name, String password) {
        MainActivity main = forumTab();
        typeLogin(main, name, password);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Starts the screen that activity asked for last. */
    public static <T extends Activity> T next(Activity activity, Class<T> screen) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether Picasso has put a loaded picture into view. */
    public static boolean showsLoadedPicture(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Shows the spinner and calls the pull-to-refresh listener that the screen set, as a pull does. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Every text that view and its children show on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
