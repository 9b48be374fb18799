// Stand-in for the Google Mobile Ads SDK's request converter: turns an AdRequest into the parcel a
// loader takes.
package ads;

import android.content.Context;

public final class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    public AdRequestParcel convert(Context context, AdRequest request) {
        String packageName = context == null ? null : context.getPackageName();
        return new AdRequestParcel(packageName, request == null ? null : request.testDevices);
    }
}
