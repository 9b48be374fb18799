// Stand-in for the Google Mobile Ads SDK's internal native image asset, whose drawable NativeAdHelper
// reads directly.
package adsinternal;

import android.graphics.drawable.Drawable;

import nativead.NativeAd;

public class NativeImage extends NativeAd.Image {
    public final Drawable drawable;

    public NativeImage(Drawable drawable) {
        this.drawable = drawable;
    }
}
