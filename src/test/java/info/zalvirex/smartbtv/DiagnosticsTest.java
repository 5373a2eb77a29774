/*
 * Exercises the diagnostics. F5 in the player opens the device info dialog, which fills its views
 * from measurements against the local server. It then posts those figures as a form to the upload
 * path. Two further tests check how much the bandwidth task downloads and that ShellCommand drains
 * both output streams.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.debugdialog.DeviceInfoDialog;
import app.system.DeviceInfo;
import app.system.ShellCommand;
import diagnostics.BandwidthTask;
import info.zalvirex.megatv.baseplayer.TestMainActivity;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class DiagnosticsTest {

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void f5ShowsTheDevicesFiguresMeasuresTheNetworkAndUploadsThem() throws Exception {
        Host.device();
        Host.serveDiagnostics();
        Host.server().answer("/public/h264_1080p_hp_4.1_10mbps_dts_unstyled_subs_monsters.mkv", "video/x-matroska", MkvStream.of(60));
        // Clearing earlier requests means requestsTo finds only this test's upload.
        Host.server().requests.clear();
        // Resets the static dialog instance, so a dialog from an earlier test does not carry over.
        DeviceInfoDialog.instance = null;
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        Host.idle(2000);
        // No dialog is showing yet, so Host.press sends the key to the activity.
        Host.press(activity, KeyEvent.KEYCODE_F5, 0);
        Host.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The MAC may be null on machines without one, and the view and the upload then hold an
        // empty string.
        String mac = DeviceInfo.ipAndMac().mac;
        assertEquals(mac != null ? mac : "", text(dialog, R.id.text_view_mac));

        LocalServer server = Host.server();
        // Allows up to 40 s of real time for the measurements to finish and the upload to arrive.
        assertTrue(Host.until(() -> !server.requestsTo("/v/2/post/index").isEmpty(), 40000));
        assertTrue(text(dialog, R.id.text_view_cpu_load).matches("User: \\d+%, System: \\d+%"));
        assertEquals("inet: 0, intra: 0", text(dialog, R.id.text_view_loss));
        // Both targets are this machine's own server, so loss is 0 and the round trip is under a
        // millisecond.
        assertTrue(text(dialog, R.id.text_view_rtt), text(dialog, R.id.text_view_rtt).matches("inet: 0\\.\\d\\d ms, intra: 0\\.\\d\\d ms"));
        assertTrue(text(dialog, R.id.text_view_bandwidth), text(dialog, R.id.text_view_bandwidth).matches("inet: [1-9][\\d.]* MB/s, intra: [1-9][\\d.]* MB/s"));
        assertTrue(text(dialog, R.id.text_view_api_response_time).matches("\\d+ ms"));
        assertEquals("No", text(dialog, R.id.text_view_hub_connected));

        LocalServer.Request upload = Host.server().requestsTo("/v/2/post/index").get(0);
        String body = LocalServer.text(upload);
        assertTrue(body, body.startsWith("mac=" + (mac != null ? mac : "") + "&info="));
        Map<String, String> info = new HashMap<>();
        // The info field is URL-decoded and split into key=value lines; a value keeps everything
        // after the first '='.
        for (String line : URLDecoder.decode(body.substring(body.indexOf("&info=") + 6), StandardCharsets.UTF_8).split("\n"))
            info.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        assertTrue(info.keySet().toString(), info.keySet().containsAll(Arrays.asList("GUIVersion", "PktLoss", "RTT", "Bandwidth",
                "APIResponse", "IfLoad", "RenvoTroVersion", "HubConnected", "ActiveMode")));
        assertEquals("0 0", info.get("PktLoss"));
        assertEquals("false", info.get("HubConnected"));
    }

    @Test
    public void theBandwidthTestDownloadsTheWholeFileEachPass() throws Exception {
        // The file is 32 << 20 bytes, i.e. 32 MiB of zeros.
        Host.server().answer("/downloads/big.bin", "application/octet-stream", new byte[32 << 20]);
        long start = System.currentTimeMillis();
        float rate = BandwidthTask.measureRate("http://client.tvservice.example/downloads/big.bin");
        // The rate, taken as megabytes per second, times the elapsed seconds gives the volume
        // moved. At least 5 × 32 means five whole passes over the file, not a partial read.
        double megabytes = rate * (System.currentTimeMillis() - start) / 1000.0;
        assertTrue("MB " + megabytes, megabytes >= 5 * 32);
    }

    @Test
    public void aCommandsLongOutputOnBothStreamsIsReadWhileItRuns() throws Exception {
        ShellCommand.ShellResult[] result = new ShellCommand.ShellResult[1];
        // Writes 100000 lines on stdout, then 100000 on stderr. If one stream were read to its end
        // before the other, the command could block on a full pipe, and the 20 s join would leave
        // the thread alive.
        Thread command = new Thread(() -> result[0] = ShellCommand.execute("seq 100000; seq 100000 >&2"));
        command.start();
        command.join(20000);
        assertFalse(command.isAlive());
        assertEquals(100000, result[0].outputLines.size());
        assertEquals(100000, result[0].errorLines.size());
    }
}
