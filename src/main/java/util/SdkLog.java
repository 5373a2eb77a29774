// The SDK's logging helper: it writes to logcat.
package util;

import android.util.Log;

public class SdkLog {
    /**
     * String.valueOf turns a null message into the text null before logging at debug level.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * Logs at error level with the throwable attached.
     */
    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
