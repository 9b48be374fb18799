// Stand-in for the Google Mobile Ads SDK's native-ad listener wrapper: holds the app's listener that a
// loaded native ad would be handed to.
package ads;

import nativead.NativeAd;

public final class NativeAdListener {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdListener(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
