/*
 * Groups helpers that keep no state, apart from one cached main-thread Handler. That Handler is
 * shared so that posts and removals from every listener meet on the same instance.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;

import a4.AdSize;

/**
 * Static screen helpers: the shared main-thread Handler, the orientation, the adaptive banner
 * size and the check for a downloaded video.
 */
public final class DisplayUtils {

    /**
     * One Handler for every caller, because removeCallbacks only drops what was posted through the
     * same Handler instance.
     */
    private static Handler mainHandler;

    /**
     * synchronized keeps two threads from each building a Handler, where one would overwrite the
     * other and strand whatever was posted on it.
     */
    public static synchronized Handler getMainHandler() {
        // A new one is made only when the main looper itself has changed.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Returns the very same instance as getMainHandler.
     */
    public static Handler getHandler() {
        return getMainHandler();
    }

    /**
     * Returns Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. A null context (no
     * current activity) counts as portrait.
     */
    public static int getOrientation(Context context) {
        if (context == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The anchored adaptive banner size for the full screen width in dp.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels are divided by density and truncated: 1080 px at density 2.625 is 411.43, which
        // becomes 411 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    /**
     * True when the file exists in the app's external "videos" folder, where downloads are saved
     * and played from.
     */
    public static boolean isDownloaded(Context context, String fileName) {
        // Only existence is checked, so any file with that name counts, whatever its size.
        return new File(context.getExternalFilesDir("videos"), fileName).exists();
    }
}
