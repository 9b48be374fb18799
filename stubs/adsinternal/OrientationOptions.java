// Stand-in for the Google Mobile Ads SDK's app-open orientation options (1 portrait, 2 landscape).
package adsinternal;

public final class OrientationOptions {
    public final int orientation;

    public OrientationOptions(int orientation) {
        this.orientation = orientation;
    }
}
