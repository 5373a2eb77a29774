/*
 * Drives the debug overlay through the page's Player JS interface and through key presses, then
 * reads its text views and line charts. The first test plays a served TS file and checks the
 * buffer chart's last points. It then checks that the network chart's sum matches the bytes the
 * local server actually sent. A paced second transfer is checked against a bandwidth meter
 * listener. The second test toggles the overlay with the yellow key and with a held menu key.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import info.zalvirex.megatv.baseplayer.TestMainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class DebugOverlayTest {

    /**
     * Collects the y values of the first data set of the LineChart with the given id, in the order
     * the chart holds them.
     */
    static List<Float> points(Activity activity, int chart) {
        List<Float> points = new ArrayList<>();
        for (d3.f_2 entry : ((d3.d) ((LineChart) activity.findViewById(chart)).getData()).b(0).o) points.add(entry.y);
        return points;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePageShowsTheEnginesStateAndChartsOfTheTransfer() throws Exception {
        // The media is written to a temp file and served at a path. Requests for it may carry a
        // Range header, which the byte count below takes into account.
        byte[] media = TsStream.of(10);
        File file = File.createTempFile("overlay", ".ts");
        Files.write(file.toPath(), media);
        Host.server().file("/movies/overlay.ts", file);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object player = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("Player");
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/overlay.ts", 0, false, "tag", 0);
        Host.callJs(player, "setVisibilityDebugInfo", true);
        // Waits up to 10 s of real time for the engine's own debug text to report ready with
        // playWhenReady set.
        assertTrue(Host.until(() -> text(activity, R.id.exo_player_debug_text_view).startsWith("playWhenReady:true playbackState:ready"), 10000));
        assertTrue(text(activity, R.id.debug_text_view).startsWith("sessionId:"));
        assertTrue(text(activity, R.id.debug_text_view).endsWith(" contentType:TS\nurl:http://media.tvservice.example/movies/overlay.ts"));
        // Just over three seconds of main-loop time lets the once-a-second charts add at least
        // three points, which the subList below needs.
        Host.idle(3100);
        List<Float> buffer = points(activity, R.id.buffer_length), network = points(activity, R.id.network_activity);
        // one point a second: the buffer, loaded whole, drains by a second each
        List<Float> last = buffer.subList(buffer.size() - 3, buffer.size());
        // Each of the last three points must exceed 1 and fall by about 1 from the one before,
        // within 0.2; e.g. 4.0, 3.05, 2.1 passes.
        assertTrue(last.toString(), last.get(0) > 1 && Math.abs(last.get(0) - last.get(1) - 1) < 0.2 && Math.abs(last.get(1) - last.get(2) - 1) < 0.2);
        float megabytes = 0;
        for (float point : network) megabytes += point;
        long served = 0;
        for (standin.LocalServer.Request request : Host.server().requestsTo("/movies/overlay.ts")) {
            List<String> range = request.headers.get("Range");
            // A ranged request is counted from its start byte to the end of the file; with a
            // 1000-byte file and bytes=400- it adds 600. The regex keeps the digits before the
            // dash.
            served += range == null ? media.length : media.length - Long.parseLong(range.get(0).replaceAll("bytes=(\\d+)-.*", "$1"));
        }
        // The network chart's points are in megabytes (bytes divided by 1048576), so their sum
        // must match the total served within 0.01.
        assertEquals(served / 1048576f, megabytes, 0.01f);
        // a new transfer, paced, while the overlay shows: the chart takes the meter's estimates
        long[] estimate = {0};
        // The listener keeps its third argument in estimate[0], so the test can wait until the
        // meter has reported a nonzero value.
        new VideoPlayerFragmentAccess(activity).engine().bandwidthMeter.h(new android.os.Handler(android.os.Looper.getMainLooper()),
                (elapsedMs, bytes, bitrate) -> estimate[0] = bitrate);
        // Pacing the path slows the second transfer, so the meter produces an estimate while it
        // runs.
        Host.server().pace("/movies/overlay.ts", 500_000);
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/overlay.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> estimate[0] > 0, 5000));
        Host.idle(1100);
        List<Float> speed = points(activity, R.id.con_speed);
        // After one more chart second, the latest speed point must equal the last estimate divided
        // by 1048576, within 0.001.
        assertEquals(estimate[0] / 1048576f, speed.get(speed.size() - 1), 0.001f);
        Host.callJs(player, "setVisibilityDebugInfo", false);
        // The charts share one parent container, and hiding the overlay sets that container to
        // GONE.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.buffer_length).getParent()).getVisibility());
    }

    @Test
    public void yellowAndAHeldMenuKeyToggleTheOverlay() throws Exception {
        Host.device();
        Host.server().answer("/public/h264_1080p_hp_4.1_10mbps_dts_unstyled_subs_monsters.mkv", "video/x-matroska", MkvStream.of(20));
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        // Waits for the seek bar to be enabled and the current-time label to be filled; the result
        // is not asserted.
        Host.until(() -> activity.findViewById(R.id.seekBar).isEnabled() && ((TextView) activity.findViewById(R.id.currentTime)).getText().length() > 0, 10000);
        Host.idle(1000);
        // A single yellow press with no repeats shows the overlay.
        Host.press(activity, KeyEvent.KEYCODE_PROG_YELLOW, 0);
        View overlay = (View) activity.findViewById(R.id.buffer_length).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Menu is held for 13 repeats 50 ms apart, about 650 ms, and that hides the overlay again.
        Host.press(activity, KeyEvent.KEYCODE_MENU, 13);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
