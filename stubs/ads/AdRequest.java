// Stand-in for the Google Mobile Ads SDK's internal ad request data, built from an AdRequestBuilder.
package ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public final Set<String> testDevices;

    public AdRequest(AdRequestBuilder builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.testDevices));
    }
}
