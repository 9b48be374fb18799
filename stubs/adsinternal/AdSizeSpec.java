// Stand-in for the Google Mobile Ads SDK's internal ad size of an app-open slot (full screen).
package adsinternal;

public final class AdSizeSpec {
    public final boolean fullScreen;

    private AdSizeSpec(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public static AdSizeSpec create() {
        return new AdSizeSpec(true);
    }
}
