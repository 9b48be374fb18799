// Stand-in for the crash reporting SDK's reporter (getInstance().recordException(t)): non-fatal
// exceptions are written to the local log only; nothing is stored or uploaded.
package crash;

import android.util.Log;

public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with a null Throwable");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    /** The same as recordException, under the name some callers use. */
    public void report(Throwable throwable) {
        recordException(throwable);
    }
}
