// Stand-in for ExoPlayer's Log: e info, f warning, g error.
package o5;

import android.util.Log;

public class p_2 {
    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
