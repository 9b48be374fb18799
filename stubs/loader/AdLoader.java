// Stand-in for the Google Mobile Ads SDK's AdLoader: its context, loader service and request converter.
package loader;

import android.content.Context;
import android.os.RemoteException;

import ads.AdConfig;
import ads.AdRequestParcel;

public class AdLoader {
    public final Context context;
    public final Service service;
    public final AdConfig requestConverter;

    public AdLoader(Context context, Service service, AdConfig requestConverter) {
        this.context = context;
        this.service = service;
        this.requestConverter = requestConverter;
    }

    /** The loader service a request goes to. */
    public interface Service {
        void loadAd(AdRequestParcel request) throws RemoteException;
    }
}
