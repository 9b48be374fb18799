// Stand-in for the Google Mobile Ads SDK's BaseAdView: the FrameLayout of a banner and its controller n.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.b0_2;

/**
 * The real class extends ViewGroup, not FrameLayout.
 */
public class BaseAdView extends FrameLayout {
    public final b0_2 n = new b0_2();

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
