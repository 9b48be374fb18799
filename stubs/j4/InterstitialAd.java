// Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad service exists here: every load answers
// "no fill" to its callback on the main looper. A test may build an ad itself; showing it reports a show
// failure, since there is nothing to show.
package j4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import a4.AdRequest;
import ads.AdLoadError;
import ads.AdShowError;
import ads.FullScreenAdCallback;
import interstitial.InterstitialLoadCallback;

public class InterstitialAd {
    public FullScreenAdCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(AdLoadError.noFill()));
    }

    public void setContentCallback(FullScreenAdCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenAdCallback callback = contentCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShow(new AdShowError(2, "The ad is not ready.")));
    }
}
