// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp. The anchored adaptive size takes
// the given width and a height of 15% of the screen height, between 50 and 90 dp.
package a4;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        if (context == null || width <= 0) {
            return new AdSize(0, 0);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.density > 0 ? Math.round(metrics.heightPixels / metrics.density) : 0;
        int height = Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f)));
        return new AdSize(width, height);
    }
}
