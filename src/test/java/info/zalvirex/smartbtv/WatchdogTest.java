/*
 * Checks the player's watchdogs under Robolectric. Each test launches MainActivity and drives the
 * page's Player interface, then waits for one of several signs: error events the app sends back as
 * scripts recorded by RecordingWebView, log lines, further server requests, or queued stats
 * events. The cases are a source that never answers, a stream replaced while it still loads, a
 * stream that stops mid-play, and gaps in a UDP channel. A last case calls CustomLoadControl
 * directly to check its start thresholds.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.exoplayer.CustomLoadControl;
import app.exoplayer.ExoPlayerImpl;
import p7.EventQueue;
import p7.PlaybackEvent;
import standin.UdpSender;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class WatchdogTest {
    ActivityController<MainActivity> controller;
    Object player;

    @Before
    public void launch() throws Exception {
        RecordingWebView.scripts.clear();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView page = controller.get().findViewById(R.id.web_view);
        player = shadowOf(page).getJavascriptInterface("Player");
    }

    /**
     * Holds the list's lock while streaming over it, because the list is shared with whatever
     * records scripts. The tests pass a limit of 0 to assert that nothing has arrived yet.
     */
    static boolean pageGotStart(String start, long limitMillis) {
        return Host.until(() -> {
            synchronized (RecordingWebView.scripts) {
                return RecordingWebView.scripts.stream().anyMatch(script -> script.startsWith(start));
            }
        }, limitMillis);
    }

    @Test
    public void aServerThatNeverAnswersGivesTheLongPrepareErrorAfterTenSeconds() throws Exception {
        Host.server().hang("/movies/never.ts");
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/never.ts", 0, false, "tag", 0);
        // Nine seconds of a hanging response must not raise the error yet. Within three more
        // seconds it must arrive with 0 as its second argument, matching a ten-second limit.
        Host.idle(9000);
        assertFalse(pageGotStart("onPlayerErrorEvent(\"ERROR_SOURCE_LONG_PREPARE\"", 0));
        assertTrue(pageGotStart("onPlayerErrorEvent(\"ERROR_SOURCE_LONG_PREPARE\", 0, ", 3000));
        // leaving the app releases the player, and its startup check with it
        ExoPlayerImpl engine = new VideoPlayerFragmentAccess(controller.get()).engine();
        controller.pause().stop();
        assertFalse(engine.mainHandler.hasCallbacks(engine.startupRunnable));
    }

    @Test
    public void aStreamChosenWhileTheLastStillLoadsGetsNoneOfTheLastOnesErrors() throws Exception {
        File media = File.createTempFile("next", ".ts");
        Files.write(media.toPath(), TsStream.of(30));
        Host.server().hang("/movies/late.ts").file("/movies/next.ts", media);
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/late.ts", 0, false, "tag", 0);
        // The first stream hangs, and two seconds later the second replaces it. Ten more seconds
        // after the start take the hung request past the ten-second prepare limit, yet no error
        // event may reach the page and the state must be Started.
        Host.idle(2000);
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/next.ts", 0, false, "tag", 0);
        assertTrue(pageGotStart("onPlayerStartedEvent(1280, 720)", 10000));
        Host.idle(10000);
        assertFalse(pageGotStart("onPlayerErrorEvent", 0));
        assertEquals("Started", Host.callJs(player, "getState"));
    }

    @Test
    public void aStreamThatStopsFlowingIsReportedAndRecovered() throws Exception {
        File media = File.createTempFile("stall", ".ts");
        Files.write(media.toPath(), TsStream.of(30));
        Host.server().file("/movies/stall.ts", media).stallAfter("/movies/stall.ts", 120_000);
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/stall.ts", 0, false, "tag", 0);
        assertTrue(pageGotStart("onPlayerStartedEvent(1280, 720)", 10000));
        // Counted right after start, so a later request for the same file shows that recovery
        // reloaded the stream.
        int requests = Host.server().requestsTo("/movies/stall.ts").size();
        assertTrue(pageGotStart("onPlayerErrorEvent(\"RENDER_OUTPUT_BUFFER_COUNTER_NOT_INCREMENTED\", 0, 1)", 45000));
        assertTrue(Host.until(() -> ShadowLog.getLogsForTag("ExoPlayerImpl").stream().anyMatch(item -> item.msg.startsWith("recoveryPlayback: position=")), 5000));
        standin.LocalServer server = Host.server();
        assertTrue(Host.until(() -> server.requestsTo("/movies/stall.ts").size() > requests, 5000));
    }

    @Test
    public void aUdpChannelsContinuityGapsAreCountedInItsStatsEvent() throws Exception {
        EventQueue.sent.clear();
        TsStream channel = new TsStream(1280, 720);
        // Written a second at a time, so the tables repeat and the continuity counters run on
        // across writes.
        for (int second = 0; second < 8; second++) channel.write(1, second);
        byte[] stream = channel.toByteArray();
        // Rounded down to a multiple of 188, so both halves start on a packet boundary.
        int half = stream.length / 2 / 188 * 188;
        Host.callJs(player, "playSource", "udp://127.0.0.1:5004", 0, false, "tag", 0);
        Host.idle(500);
        // the counting starts once the channel is prepared; the gaps come after that
        UdpSender clean = new UdpSender(java.util.Arrays.copyOf(stream, half), 4, 5004, 0x100, Integer.MAX_VALUE);
        assertTrue(pageGotStart("onPlayerStartedEvent(1280, 720)", 10000));
        assertTrue(Host.until(() -> clean.done, 5000));
        UdpSender gaps = new UdpSender(java.util.Arrays.copyOfRange(stream, half, stream.length), 4, 5004, 0x100, 50);
        assertTrue(Host.until(() -> gaps.done, 10000));
        Host.idle(300);
        Host.callJs(player, "stop");
        // The test waits for a queued event after stop. The last one must count exactly the
        // dropped packets, no duplicates, and name the channel URL.
        assertTrue(Host.until(() -> !EventQueue.sent.isEmpty(), 5000));
        PlaybackEvent stats = EventQueue.sent.get(EventQueue.sent.size() - 1);
        assertTrue(gaps.dropped > 3);
        assertEquals((long) gaps.dropped, ((Number) stats.values.get("ts_dropped_packet_count")).longValue());
        assertEquals(0L, ((Number) stats.values.get("ts_duplicated_packet_count")).longValue());
        assertEquals("udp://127.0.0.1:5004", stats.values.get("meta_info_url"));
    }

    @Test
    public void loadControlStartsAtItsThresholds() {
        CustomLoadControl control = new CustomLoadControl();
        // Long.MIN_VALUE + 1, passed as the unset live offset.
        long unset = -9223372036854775807L;
        // first start: 2.5 s of buffer; after a rebuffer: 5 s
        assertFalse(control.shouldStartPlayback(2_499_000, 1f, false, unset));
        assertTrue(control.shouldStartPlayback(2_500_000, 1f, false, unset));
        assertFalse(control.shouldStartPlayback(4_999_000, 1f, true, unset));
        assertTrue(control.shouldStartPlayback(5_000_000, 1f, true, unset));
        // a live offset caps the target at half of it
        assertTrue(control.shouldStartPlayback(1_000_000, 1f, false, 2_000_000));
        // a UDP channel restarts at once after a rebuffer
        control.isBuffering = true;
        // With isBuffering set, even an empty buffer after a rebuffer must start playback.
        assertTrue(control.shouldStartPlayback(0, 1f, true, unset));
    }
}
