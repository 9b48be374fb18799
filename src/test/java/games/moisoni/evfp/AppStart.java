/*
 * Runs the app once under Robolectric as a manual start rather than as a check. It launches the
 * launcher screen, switches tabs if asked, prints the screen's texts and saves a picture of the
 * screen.
 */
package games.moisoni.evfp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (see README): Robolectric creates AppManager and launches the manifest's launcher
 * activity against the content server stand-in, then this prints the texts of the visible screen and
 * writes target/start.png. -Dstart.tab=N selects another main tab first. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.serve();
        Activity activity = Host.launchLauncher();
        // Integer.getInteger reads the start.tab system property. The value 0 keeps the first tab,
        // while 1 and 2 select the Cosmetics and Store tabs that AppStartTest checks.
        int tab = Integer.getInteger("start.tab", 0);
        if (tab != 0) {
            ((MainActivity) activity).tabLayout.getTabAt(tab).select();
            Host.settle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        for (String text : Host.visibleTexts(screen)) {
            System.out.println(text);
        }
        try {
            // The bitmap takes the decor view's size. A view with zero width or height makes
            // createBitmap throw, and the catch below reports that as no picture.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality value of 100 is ignored. An IOException, such as one
            // from a missing target folder, is not caught and fails the run.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screen written to target/start.png ===");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("=== no picture: this machine cannot draw (" + e + ") ===");
        }
    }
}
