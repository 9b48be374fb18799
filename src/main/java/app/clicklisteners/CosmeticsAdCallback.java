/*
 * A full-screen content callback that CosmeticsLoadCallback attaches to each loaded interstitial.
 * It reaches CosmeticsActivity through owner. It clears the stored ad once it is shown or fails to
 * show, so it is not reused, and it requests a new ad after dismissal or a show failure.
 */
package app.clicklisteners;

import ads.AdShowError;
import ads.FullScreenAdCallback;

import games.moisoni.evfp.CosmeticsActivity;

public class CosmeticsAdCallback extends FullScreenAdCallback {
    public final CosmeticsLoadCallback owner;

    public CosmeticsAdCallback(CosmeticsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShown() {
        // Cleared as soon as the ad is shown, so dismissal only needs to load the next one.
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdDismissed() {
        CosmeticsActivity activity = owner.activity;
        boolean adFree = activity.adFree;
        activity.loadInterstitial();
    }

    @Override
    public void onAdFailedToShow(AdShowError adError) {
        owner.activity.interstitialAd = null;
        // Clears the stored ad before reloading, so a stale ad is not kept if the new load fails.
        owner.activity.loadInterstitial();
    }
}
