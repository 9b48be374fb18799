// Stand-in for the crash SDK's analytics event logger interface: logs one named event with its
// parameters.
package app.analytics;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(String name, Bundle params);
}
