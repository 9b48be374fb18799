// Stand-in for the crash SDK's internal message logger: writes debug and warning lines to the
// local log.
package app.crashlog;

import android.util.Log;

public class CrashLogger {
    private static final String TAG = "CrashLogger";
    public static final CrashLogger INSTANCE = new CrashLogger();

    /**
     * Always writes, where the real logger checks loggability first.
     */
    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void logWarning(String message) {
        Log.w(TAG, message);
    }
}
