// Stand-in for the Google Mobile Ads SDK's banner AdView. No ad service exists here: loading creates the
// banner's slot manager, which answers "no fill"; nothing is ever shown in the view.
package a4;

import android.content.Context;
import android.util.AttributeSet;

import adsinternal.AdManager;

import com.google.android.gms.ads.BaseAdView;

public class AdView extends BaseAdView {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting the id a second time is accepted here, unlike the SDK's AdView, which throws
     * IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (n.i == null) {
            n.i = new AdManager();
        }
        n.i.requestAd(null);
    }
}
