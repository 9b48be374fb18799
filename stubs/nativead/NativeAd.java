// Stand-in for the Google Mobile Ads SDK's NativeAd. No ad service exists here, so no native ad is ever
// loaded; a test may build one itself (or a subclass with assets) and hand it to the app's listeners.
// Every asset is absent (null) by default.
package nativead;

public class NativeAd {
    public boolean destroyed;

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
