// Stand-in for the Google Mobile Ads SDK's AdListener: banner and native-loader events. Both methods
// do nothing unless a subclass overrides them.
package ads;

/**
 * Only load events exist here, unlike the SDK's AdListener, which also has onAdClicked,
 * onAdClosed, onAdImpression and onAdOpened.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdLoadError loadAdError) {
    }
}
