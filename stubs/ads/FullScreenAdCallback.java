// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: shown, dismissed and show-failure
// events of an interstitial or app-open ad. The methods do nothing unless overridden.
package ads;

/**
 * No click or impression events exist here, unlike the SDK's FullScreenContentCallback, which also
 * has onAdClicked and onAdImpression.
 */
public abstract class FullScreenAdCallback {
    public void onAdShown() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdShowError adError) {
    }
}
