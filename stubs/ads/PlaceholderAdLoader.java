// Stand-in for the Google Mobile Ads SDK's fallback loader around an empty ad: loading does nothing.
package ads;

import loader.AdLoader;

public final class PlaceholderAdLoader implements AdLoader.Service {
    public final EmptyAd emptyAd;

    public PlaceholderAdLoader(EmptyAd emptyAd) {
        this.emptyAd = emptyAd;
    }

    @Override
    public void loadAd(AdRequestParcel request) {
    }
}
