/*
 * Reacts to the full-screen ad lifecycle for an app-open ad by updating shared state on the
 * helper. Showing the ad clears it and blocks further app-open ads; dismissal or a failed show
 * re-enables them and loads a fresh ad.
 */
package app.util;

import ads.AdShowError;
import ads.FullScreenAdCallback;

import games.moisoni.evfp.helpers.AppOpenAdHelper;

public class AppOpenAdCallback extends FullScreenAdCallback {

    public final AppOpenAdHelper adHelper;

    public AppOpenAdCallback(AppOpenAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onAdFailedToShow(AdShowError showError) {
        // The unusable ad is dropped first, so loadAd replaces it rather than showing it again.
        adHelper.appOpenAd = null;
        AppOpenAdHelper.appOpenAdsEnabled = true;
        adHelper.loadAd();
    }

    @Override
    public void onAdDismissed() {
        AppOpenAdHelper.appOpenAdsEnabled = true;
        adHelper.loadAd();
    }

    @Override
    public void onAdShown() {
        adHelper.appOpenAd = null;
        adHelper.adShown = true;
        AppOpenAdHelper.appOpenAdsEnabled = false;
    }
}
