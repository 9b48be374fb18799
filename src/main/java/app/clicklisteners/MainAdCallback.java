/*
 * A full-screen content callback for MainActivity's interstitial, attached by MainAdLoadCallback.
 * It clears the stored ad when the ad is shown or fails to show, and it loads a replacement after
 * dismissal or a show failure.
 */
package app.clicklisteners;

import ads.AdShowError;
import ads.FullScreenAdCallback;

import games.moisoni.evfp.MainActivity;

public class MainAdCallback extends FullScreenAdCallback {
    public final MainAdLoadCallback owner;

    public MainAdCallback(MainAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShown() {
        // Cleared as soon as the ad is shown, so the same ad is not shown twice.
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdDismissed() {
        MainActivity activity = owner.activity;
        boolean adFree = MainActivity.overlayVisible;
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToShow(AdShowError adError) {
        owner.activity.interstitialAd = null;
        // The field is cleared before the reload, so a failed reload leaves no stale ad behind.
        owner.activity.loadInterstitialAd();
    }
}
