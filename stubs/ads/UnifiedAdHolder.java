// Stand-in for the Google Mobile Ads SDK's native ad loader builder binder. The loader it builds answers
// every load with "no fill" through the AdEventListener, posted on the main looper; the native listener
// is never called, since no ad is loaded.
package ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import loader.AdLoader;

public final class UnifiedAdHolder {
    public final String adUnitId;
    public NativeAdListener nativeAdListener;
    public AdListenerWrapper adListener;

    UnifiedAdHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void addNativeAdListener(NativeAdListener listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public AdLoader.Service build() throws RemoteException {
        final AdListenerWrapper wrapper = adListener;
        return new AdLoader.Service() {
            @Override
            public void loadAd(AdRequestParcel request) {
                if (wrapper == null || wrapper.listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> wrapper.listener.onAdFailedToLoad(AdLoadError.noFill()));
            }
        };
    }
}
