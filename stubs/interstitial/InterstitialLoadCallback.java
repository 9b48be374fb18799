// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: told the outcome of an
// interstitial load. Both methods do nothing unless overridden.
package interstitial;

import ads.AdLoadError;

public abstract class InterstitialLoadCallback {
    public void onAdLoaded(Object interstitialAd) {
    }

    public void onAdFailedToLoad(AdLoadError loadAdError) {
    }
}
