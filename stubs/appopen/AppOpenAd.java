// Stand-in for the Google Mobile Ads SDK's AppOpenAd. No ad is ever loaded here; a test may build one
// itself. Showing it reports a show failure on the main looper, since there is nothing to show.
package appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadError;
import ads.AdShowError;
import ads.FullScreenAdCallback;

public class AppOpenAd {
    public FullScreenAdCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenAdCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenAdCallback callback = fullScreenContentCallback;
        // With no callback set, show does nothing, while the real ad would still be shown.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShow(new AdShowError(2, "The ad is not ready.")));
    }

    /** Told the outcome of an app-open load; both methods do nothing unless overridden. */
    public abstract static class LoadCallback {
        public void onAdLoaded(Object ad) {
        }

        public void onAdFailedToLoad(AdLoadError loadAdError) {
        }
    }
}
