// Stand-in for the Google Mobile Ads SDK's native ad loader builder: resolves to a UnifiedAdHolder for
// its ad unit.
package ads;

import android.content.Context;

public final class AdLoaderBuilder {
    public final String adUnitId;

    public AdLoaderBuilder(AdServiceProvider provider, Context context, String adUnitId, AdRequestOptions options) {
        this.adUnitId = adUnitId;
    }

    public Object resolve(Context context, boolean useLocalService) {
        return new UnifiedAdHolder(adUnitId);
    }
}
