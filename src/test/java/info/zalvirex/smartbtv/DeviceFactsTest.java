/*
 * Checks the page's Device JS interface on a stubbed device: a fixed Android ID, a display size
 * taken from the qualifiers, and the codecs registered by Host.device. Each getter is called the
 * way the page calls it, through Host.callJs. The result is compared with values built from Build,
 * from DeviceInfo or from literals.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.system.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class DeviceFactsTest {

    @Test
    public void thePageGetsTheDevicesFactsAndOnlyItsVideoDecoders() throws Exception {
        Host.device();
        // With this Android ID set, getDeviceId must return it followed by a constant suffix.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object device = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("Device");

        assertEquals("1.0.3-40-release", Host.callJs(device, "getAppVersion"));
        assertEquals("0123456789abcdef_18122017", Host.callJs(device, "getDeviceId"));
        assertEquals(Build.MANUFACTURER + "/" + Build.MODEL, Host.callJs(device, "getModelName"));
        assertEquals("Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.INCREMENTAL, Host.callJs(device, "getFirmwareVersion"));
        String ethernet = DeviceInfo.macAddress("eth0");
        // getMac prefers the eth0 address and falls back to wlan0 when this machine has no eth0
        // hardware address.
        assertEquals(ethernet != null ? ethernet : DeviceInfo.macAddress("wlan0"), Host.callJs(device, "getMac"));
        // The 1920 by 1080 size comes from the @Config qualifiers, and mdpi gives densityDpi 160.
        assertEquals("{\"width\":1920,\"height\":1080}", Host.callJs(device, "getDisplaySize"));
        JSONObject metrics = new JSONObject((String) Host.callJs(device, "getDisplayMetrics"));
        assertTrue(metrics.getInt("widthPixels") == 1920 && metrics.getInt("densityDpi") == 160);
        // Host.device registers four codecs, but only the two video decoders appear, each with the
        // size from its MediaFormat. The audio decoder and the video encoder are left out.
        assertEquals("[{\"decoder_name\":\"OMX.device.avc.decoder\",\"type\":\"video/avc\",\"supported_size\":{\"width\":3840,\"height\":2160}},"
                        + "{\"decoder_name\":\"OMX.device.mpeg2.decoder\",\"type\":\"video/mpeg2\",\"supported_size\":{\"width\":1920,\"height\":1080}}]",
                Host.callJs(device, "getVideoCapabilitiesList"));
    }
}
