// Stand-in for the Google Mobile Ads SDK's app-open load listener wrapper: the app's load callback and
// the ad unit it was registered for.
package adsinternal;

import appopen.AppOpenAd;

public final class LoadCallbackWrapper {
    public final AppOpenAd.LoadCallback callback;
    public final String adUnitId;

    public LoadCallbackWrapper(AppOpenAd.LoadCallback callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }
}
