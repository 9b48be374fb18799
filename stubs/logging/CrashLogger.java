// Stand-in for the crash SDK's internal message logger: writes debug and error lines to the local
// log.
package logging;

import android.util.Log;

public class CrashLogger {
    private static final String TAG = "CrashLogger";
    public static final CrashLogger DEFAULT = new CrashLogger();

    public void d(String message) {
        Log.d(TAG, message);
    }

    public void e(String message) {
        Log.e(TAG, message);
    }
}
