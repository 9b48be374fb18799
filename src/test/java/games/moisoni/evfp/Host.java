/*
 * Gathers what the Robolectric tests need from the app's host side. serve makes the JVM trust
 * ContentServer and registers the lifecycle startup provider once, and launchLauncher builds the
 * manifest's launcher activity. settle and idle run the main looper while the network threads
 * answer. visibleTexts and the Volley thread counts let tests check what is on screen and that
 * request queues shut down. Call serve before launching anything, since settle waits on the
 * answers to requests sent at launch.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * The app's host side under Robolectric, shared by the start and the tests: it points the app's
 * HTTPS requests at the content server stand-in, sets up the manifest's startup provider (there is no
 * manifest merger to do it), launches activities and runs the main looper until the answers arrive.
 */
public final class Host {
    /**
     * Keeps the provider from being set up twice, since serve runs before and after every test.
     */
    private static boolean providerReady;

    private Host() {
    }

    /** Starts the content server stand-in and makes this JVM trust it. */
    public static void serve() {
        // Runs on every call, because an offline test may have replaced the default socket factory
        // since the last one.
        ContentServer.trustOnThisJvm();
        if (!providerReady) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "games.moisoni.evfp.lifecycle-process");
            providerReady = true;
        }
    }

    /** The manifest's launcher activity, created and resumed as the system would. */
    public static Activity launchLauncher() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails with ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper (frames included) until the stand-in has answered and been quiet for a while. */
    public static void settle() {
        // The deadline is wall-clock time: polling stops after 20 s even if the server never goes
        // quiet. The final 500 ms lets frames posted by the last answers run.
        long end = System.currentTimeMillis() + 20000;
        do {
            idle(100);
        } while (!ContentServer.quietFor(700) && System.currentTimeMillis() < end);
        idle(500);
    }

    /** Advances the main looper's clock by the given time, running what falls due and the frames. */
    public static void idle(long millis) {
        // Runs in 20 ms steps, so a time that is not a multiple of 20 rounds up (30 gives two
        // steps, 40 ms) and 0 runs nothing. The 2 ms real sleep per step gives background threads
        // time to post their answers.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The live threads of Volley's request queues. */
    public static long volleyThreads() {
        // Counts across every thread in the JVM, including queues from earlier tests still
        // shutting down, so callers compare against a count they took earlier.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    /** Waits up to 5 s for the request queues' threads to come down to the given count. */
    public static void awaitVolleyThreads(long count) throws InterruptedException {
        // Checks 50 times, 100 ms apart; the assert then fails if the count is still higher.
        for (int i = 0; i < 50 && volleyThreads() > count; i++) {
            Thread.sleep(100);
        }
        assertEquals(count, volleyThreads());
    }

    /** The texts of the views a user sees, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, or the view is detached,
        // so the whole hidden subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. The walk is depth-first, parent before children, in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
