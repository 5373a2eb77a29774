/*
 * Device queries and commands that JsDevice forwards from page script; implementations return the
 * device facts as strings and handle version checks, the user id and logging setup.
 */
package app.update;

public interface DeviceInterface {
    void checkNewAppVersion();

    String getDeviceId();

    String getDisplayMetrics();

    String getDisplaySize();

    String getFirmwareVersion();

    String getMac();

    String getModelName();

    String getVideoCapabilitiesList();

    void logAppVersion();

    void setupUserId(String userId);

    void startLogging(String host, int port, boolean enabled);
}
