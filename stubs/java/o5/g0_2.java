// Stand-in for ExoPlayer's Util: a SDK_INT, e device debug info, A user agent,
// C/D content type of a URI or extension (0 DASH, 1 SmoothStreaming, 2 HLS, 4 other), J msToUs,
// g constrain, a equals, and the playout-to-media duration at a speed.
package o5;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;
import java.util.Objects;

public class g0_2 {
    public static final int a = Build.VERSION.SDK_INT;
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    public static String A(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.18.4";
    }

    public static int C(Uri uri) {
        String path = uri.getPath();
        // There is no rtsp-scheme check here, while ExoPlayer returns its RTSP type, 3, for such
        // URIs.
        if (path == null) return 4;
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".mpd")) return 0;
        if (path.endsWith(".m3u8")) return 2;
        if (path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) return 1;
        return 4;
    }

    public static int D(String extension) {
        return C(Uri.parse("x." + extension));
    }

    public static long J(long timeMs) {
        return timeMs == n3.g_2.TIME_UNSET || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    public static float g(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static long getMediaDurationForPlayoutDuration(long playoutDuration, float speed) {
        return speed == 1f ? playoutDuration : Math.round((double) playoutDuration * speed);
    }
}
