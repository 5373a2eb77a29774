package config;

/** Build constants: LOG_LEVEL is the least android.util.Log priority the build logs. */
public final class AppConstants {
    public static final int LOG_LEVEL = android.util.Log.DEBUG;
}
