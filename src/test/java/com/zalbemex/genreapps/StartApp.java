/*
 * Runs the app's start to be looked at rather than tested: it restarts the local server, starts
 * MainActivity under Robolectric with native graphics, prints each text the window shows and saves
 * a picture of the window. Nothing is asserted. If fewer than six texts appear within waitUntil's
 * limit, the timeout is printed and the run carries on.
 */
package com.zalbemex.genreapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalbemex.genreapps.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: the server replacement, then MainActivity under Robolectric. Prints the
 * texts that the window shows and writes target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.restartServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        try {
            AppTestSupport.waitUntil(() -> AppTestSupport.texts(window).size() > 5);
        } catch (AssertionError timedOut) {
            System.out.println("(the window did not fill in time)");
        }
        // A fixed two seconds of real time, polled through waitUntil, lets pictures that are still
        // loading appear before the window is printed and drawn.
        long picturesLoaded = System.currentTimeMillis() + 2000;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > picturesLoaded);
        for (String text : AppTestSupport.texts(window)) {
            System.out.println("window text: " + text);
        }
        // The bitmap takes the decor view's laid-out size, which for 360dp by 640dp at xhdpi is
        // about 720 by 1280 pixels. The target folder must already exist, or FileOutputStream
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: target/start.png");
    }
}
