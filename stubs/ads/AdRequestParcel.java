// Stand-in for the Google Mobile Ads SDK's request parcel: what AdConfig makes of an AdRequest before it
// is handed to a loader.
package ads;

import java.util.Set;

public final class AdRequestParcel {
    public final String packageName;
    public final Set<String> testDevices;

    AdRequestParcel(String packageName, Set<String> testDevices) {
        this.packageName = packageName;
        this.testDevices = testDevices;
    }
}
