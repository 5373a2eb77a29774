/*
 * Drives the app's page-facing Player JavaScript object under Robolectric and checks both what its
 * methods return and the event scripts the app evaluates back into the page, which
 * RecordingWebView records. launch serves a generated TS file from the host's local server, starts
 * MainActivity and takes the Player object from the WebView. Each test calls that object through
 * Host.callJs and then waits with Host.until for an exact script. Clearing the shared script list
 * must come first, because the list is static and outlives each test.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PlaybackTest {
    MainActivity activity;
    Object player;

    @Before
    public void launch() throws Exception {
        // Without this, a script left by an earlier test in the static list would satisfy pageGot
        // before this test's playback has done anything.
        RecordingWebView.scripts.clear();
        File media = File.createTempFile("stream", ".ts");
        // The duration test expects about 10000 ms, which ties the argument 10 to ten seconds of
        // stream.
        Files.write(media.toPath(), TsStream.of(10));
        Host.server().file("/movies/ten.ts", media);
        // Installs are allowed up front, as Start does unless told otherwise, so the activity
        // starts with that permission granted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.web_view);
        // Tests call the registered interface object directly, so no page script is needed to
        // reach the player.
        player = shadowOf(page).getJavascriptInterface("Player");
    }

    /**
     * Matches whole scripts exactly, spacing and trailing semicolon included, under the same lock
     * RecordingWebView.evaluateJavascript appends with.
     */
    static boolean pageGot(String script) {
        synchronized (RecordingWebView.scripts) {
            return RecordingWebView.scripts.contains(script);
        }
    }

    @Test
    public void playSourcePreparesAndStartsWithTheStreamsSizeAndDuration() throws Exception {
        // The last argument is 0 here; QosTest passes 1 where it expects the playback to be
        // reported.
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/ten.ts", 0, false, "tag", 0);
        // 1280x720 is the frame size the generated stream carries; the prepared event must already
        // be present by the time started arrives.
        assertTrue(Host.until(() -> pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        assertTrue(pageGot("onPlayerPreparedEvent();"));
        assertEquals("Started", Host.callJs(player, "getState"));
        int duration = (Integer) Host.callJs(player, "getDuration");
        // Allows 80 ms either way: 9950 passes, 9900 fails.
        assertTrue("duration " + duration, Math.abs(duration - 10000) <= 80);
        Host.idle(2000);
        int position = (Integer) Host.callJs(player, "getCurrentPosition");
        // After 2000 ms of idling the accepted range 1500 to 2600 leaves slack for start-up delay
        // and clock steps.
        assertTrue("position " + position, position >= 1500 && position <= 2600);
    }

    @Test
    public void missingStreamEndsPlayback() throws Exception {
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/missing.ts", 0, false, "tag", 0);
        // The server has no such path, so playback ends with false rather than the true that an
        // explicit stop gives.
        assertTrue(Host.until(() -> pageGot("onPlayerFinishedEvent(false);"), 20000));
        assertEquals("Idle", Host.callJs(player, "getState"));
    }

    @Test
    public void pageControlsReachThePlayerAndItsEventsComeBack() throws Exception {
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/ten.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        Host.callJs(player, "pause");
        // Checked without waiting, so the pause event must reach the page before the call returns;
        // the same holds for resume.
        assertTrue(pageGot("onPlayerPauseEvent();"));
        assertEquals("Paused", Host.callJs(player, "getState"));
        Host.callJs(player, "resume");
        assertTrue(pageGot("onPlayerResumeEvent();"));
        Host.callJs(player, "seekTo", 5000);
        // Seeking completes asynchronously, hence the wait of up to 10000 ms.
        assertTrue(Host.until(() -> pageGot("onPlayerSeekCompleteEvent(5000);"), 10000));
        assertTrue((Integer) Host.callJs(player, "getCurrentPosition") >= 5000);
        Host.callJs(player, "setVolume", 0.25f);
        VideoPlayerFragmentAccess fragment = new VideoPlayerFragmentAccess(activity);
        // The volume is read back from the engine and must equal 0.25 exactly, with a delta of 0.
        assertEquals(0.25f, fragment.engine().exoPlayer.Y, 0f);
        Host.callJs(player, "setSurfacePosition", 100f, 50f, 640f, 360f);
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) fragment.view().getLayoutParams();
        // The call's order is x, y, width, height, so (100, 50, 640, 360) becomes width 640,
        // height 360, left margin 100, top margin 50.
        assertEquals(Arrays.asList(640, 360, 100, 50), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        // the video is fitted to the new window, then to the whole screen again
        android.view.View surface = fragment.fragment.surfaceContainer.getChildAt(0);
        // Idling lets the layout pass run so the surface child has its new measured size.
        Host.idle(300);
        assertEquals(Arrays.asList(640, 360), Arrays.asList(surface.getWidth(), surface.getHeight()));
        // A width and height of -1 return to full screen, 1920x1080 as set by the @Config
        // qualifiers.
        Host.callJs(player, "setSurfacePosition", 0f, 0f, -1f, -1f);
        Host.idle(300);
        assertEquals(Arrays.asList(1920, 1080), Arrays.asList(surface.getWidth(), surface.getHeight()));
        Host.callJs(player, "stop");
        assertTrue(pageGot("onPlayerFinishedEvent(true);"));
        // Stopping hides the fragment's view but keeps it in the layout (INVISIBLE, not GONE).
        assertEquals(android.view.View.INVISIBLE, fragment.view().getVisibility());
        Host.callJs(player, "closeApp");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seekBeforeAnySourceIsIgnored() throws Exception {
        // A seek with no source loaded must be a no-op: no exception, state still Idle, position
        // 0.
        Host.callJs(player, "seekTo", 1000);
        assertEquals("Idle", Host.callJs(player, "getState"));
        assertEquals(0, Host.callJs(player, "getCurrentPosition"));
    }

    @Test
    public void unreadableStreamReachesThePageAsAnErrorWithItsMessageQuoted() throws Exception {
        // 33 characters repeated 40 times give 1320 bytes of text, served with the TS content type
        // so only parsing can reject them.
        Host.server().answer("/movies/garbage.ts", "video/mp2t", "not a transport stream, just text".repeat(40).getBytes());
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/garbage.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> RecordingWebView.scripts.stream().anyMatch(s -> s.startsWith("onPlayerErrorEvent(")), 20000));
        String script = RecordingWebView.scripts.stream().filter(s -> s.startsWith("onPlayerErrorEvent(")).findFirst().get();
        // The exception's class and message are wrapped in double quotes, the message may contain
        // no double quote, and both trailing numbers are 0.
        assertTrue(script, script.matches("onPlayerErrorEvent\\(\"t4\\.UnrecognizedInputFormatException: [^\"]*\", 0, 0\\);"));
    }
}
