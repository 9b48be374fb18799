/*
 * Receives the interstitial load result for MainActivity. On success it stores the ad and attaches
 * a MainAdCallback. On failure it sets the field to null.
 */
package app.clicklisteners;

import ads.AdLoadError;

import games.moisoni.evfp.MainActivity;

import interstitial.InterstitialLoadCallback;
import j4.InterstitialAd;

public class MainAdLoadCallback extends InterstitialLoadCallback {
    public final MainActivity activity;

    public MainAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(AdLoadError loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        // Stored before the callback is attached, because the next line goes through this field.
        activity.interstitialAd = (InterstitialAd) loadedAd;
        activity.interstitialAd.setContentCallback(new MainAdCallback(this));
    }
}
