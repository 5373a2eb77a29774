/*
 * Returns a fixed literal; nothing is read from the package or its resources.
 */
package config;

/** The application's name as the player's user agent gives it. */
public final class AppInfo {
    public static String getAppName() {
        return "SmartBtv";
    }
}
