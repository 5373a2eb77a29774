/*
 * Bridge object whose annotated methods page JavaScript in a WebView can call; each call is
 * forwarded unchanged to a DeviceInterface, and string results go straight back to the script.
 * Only methods marked @JavascriptInterface are visible to the page, so toString, hashCode and
 * equals stay on the Java side. Equality and hashing rest on the wrapped delegate alone, so two
 * wrappers around the same delegate compare equal.
 */
package app.update;

import android.webkit.JavascriptInterface;
import kotlin.jvm.internal.Intrinsics;

public final class JsDevice {
    public final DeviceInterface jsInterface;

    public JsDevice(DeviceInteractor deviceInterface) {
        this.jsInterface = deviceInterface;
    }

    @JavascriptInterface
    public final void checkNewAppVersion() {
        this.jsInterface.checkNewAppVersion();
    }

    @JavascriptInterface
    public final String getAppVersion() {
        // The delegate logs first; the version then returned is a fixed string built into this
        // class, not one read from the device or the delegate.
        this.jsInterface.logAppVersion();
        return "1.0.3-40-release";
    }

    @JavascriptInterface
    public final String getDeviceId() {
        return this.jsInterface.getDeviceId();
    }

    @JavascriptInterface
    public final String getDisplayMetrics() {
        return this.jsInterface.getDisplayMetrics();
    }

    @JavascriptInterface
    public final String getDisplaySize() {
        return this.jsInterface.getDisplaySize();
    }

    @JavascriptInterface
    public final String getFirmwareVersion() {
        return this.jsInterface.getFirmwareVersion();
    }

    @JavascriptInterface
    public final String getMac() {
        return this.jsInterface.getMac();
    }

    @JavascriptInterface
    public final String getModelName() {
        return this.jsInterface.getModelName();
    }

    @JavascriptInterface
    public final String getVideoCapabilitiesList() {
        return this.jsInterface.getVideoCapabilitiesList();
    }

    @JavascriptInterface
    public final void setupUserId(String userId) {
        // A null user id from script throws here before it reaches the delegate.
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.jsInterface.setupUserId(userId);
    }

    @JavascriptInterface
    public final void startLogging(String host, int port, boolean enabled) {
        // Only host is checked; port and enabled pass through unchecked, so any range check is
        // left to the delegate.
        Intrinsics.checkNotNullParameter(host, "host");
        this.jsInterface.startLogging(host, port, enabled);
    }

    public final String toString() {
        return "JsDevice(jsInterface=" + this.jsInterface + ")";
    }

    public final int hashCode() {
        return this.jsInterface.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsDevice)) {
            return false;
        }
        JsDevice jsDevice = (JsDevice) obj;
        return Intrinsics.areEqual(this.jsInterface, jsDevice.jsInterface);
    }
}
