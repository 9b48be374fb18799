// Stand-in for the analytics SDK's connector interface, through which another SDK logs an event
// under its own origin.
package connector;

import android.os.Bundle;

public interface EventConnector {
    void logEvent(String origin, String name, Bundle params);
}
