// Stand-in for the transport SDK's tagged logger: writes to the local log.
package app.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /**
     * Unlike the real logger, this skips the loggable check.
     */
    public static void debug(String tag, String format, Object argument) {
        Log.d(tag, String.format(format, argument));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
