// The SDK's logging helper, which the compiled files import as XmlHelper: it writes to logcat.
package util;

import android.util.Log;

public class XmlHelper {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
