// Stand-in for the Google Mobile Ads SDK's ad slot manager (the remote ad manager behind a banner or an
// app-open request). No ad service exists here: every load answers "no fill" to the registered load
// listener, posted on the main looper. Resume, pause and destroy only record the slot's state.
package adsinternal;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import ads.AdLoadError;
import ads.AdRequestParcel;

public class AdManager {
    public OrientationOptions orientation;
    public LoadCallbackWrapper loadListener;
    public boolean paused;
    public boolean destroyed;

    public void setOrientation(OrientationOptions options) throws RemoteException {
        orientation = options;
    }

    public void setLoadListener(LoadCallbackWrapper listener) throws RemoteException {
        loadListener = listener;
    }

    public void loadAd(AdRequestParcel request) throws RemoteException {
        requestAd(request);
    }

    /** Loads without the remote-call contract; used by the banner view. */
    public void requestAd(AdRequestParcel request) {
        final LoadCallbackWrapper listener = loadListener;
        if (destroyed || listener == null || listener.callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.callback.onAdFailedToLoad(AdLoadError.noFill()));
    }

    public void resume() throws RemoteException {
        paused = false;
    }

    public void pause() throws RemoteException {
        paused = true;
    }

    public void destroy() throws RemoteException {
        destroyed = true;
        loadListener = null;
    }
}
