// Stand-in for the Google Mobile Ads SDK's ad manager creator: makes the slot manager for an app-open
// request.
package adsinternal;

import android.content.Context;

import ads.AdRequestOptions;
import ads.AdServiceProvider;

public final class AdManagerCreator {
    public final String adUnitId;
    public final int format;

    public AdManagerCreator(AdServiceProvider provider, Context context, AdSizeSpec adSize, String adUnitId,
            AdRequestOptions options, int format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public AdManager create(Context context, boolean useLocalService) {
        return new AdManager();
    }
}
