/*
 * Receives the interstitial load result for CosmeticsActivity. It stores the ad and attaches a
 * CosmeticsAdCallback that points back to this object, or it clears the field when the load fails.
 */
package app.clicklisteners;

import ads.AdLoadError;

import games.moisoni.evfp.CosmeticsActivity;

import interstitial.InterstitialLoadCallback;
import j4.InterstitialAd;

public class CosmeticsLoadCallback extends InterstitialLoadCallback {
    public final CosmeticsActivity activity;

    public CosmeticsLoadCallback(CosmeticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(AdLoadError loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        // The ad is stored first, because the next line sets the callback through this same field.
        activity.interstitialAd = (InterstitialAd) loadedAd;
        activity.interstitialAd.setContentCallback(new CosmeticsAdCallback(this));
    }
}
