// Stand-in for the Google Mobile Ads SDK's internal ad request builder: the test device ids of a request.
package ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequestBuilder {
    public final Set<String> testDevices = new HashSet<>();
}
