// Stand-in for the crash SDK's analytics event receiver interface: told of each event the
// analytics SDK logs.
package app.analytics;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
