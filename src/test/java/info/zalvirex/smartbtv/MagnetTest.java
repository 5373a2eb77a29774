/*
 * Runs magnet-link playback against a dc_client process that DcClient installs into the app's
 * files directory, sharing a temporary folder that holds a ten-second TS file. Each test calls
 * playSource through the page's Player object, then waits on scripts the page receives, the app's
 * log and the client's process id. stopClient cancels any pending start, stops playback and ends
 * every client so tests do not see each other's processes.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.DcClient;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MagnetTest {
    MainActivity activity;
    Object player;
    long size;

    @Before
    public void launch() throws Exception {
        RecordingWebView.scripts.clear();
        File shared = Files.createTempDirectory("shared").toFile();
        byte[] media = TsStream.of(10);
        Files.write(new File(shared, "ten.ts").toPath(), media);
        // The file's length goes into the xl parameter of each magnet link so it matches the
        // shared file.
        size = media.length;
        DcClient.install(RuntimeEnvironment.getApplication().getFilesDir(), shared);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        player = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("Player");
    }

    @After
    public void stopClient() throws Exception {
        app.renvotro.RenvoTroController controller = activity.playerInteractor.presenter.renvoTro;
        if (controller != null && controller.startTask != null) controller.startTask.cancel(true);
        Host.callJs(player, "stop");
        DcClient.stopAll();
    }

    static String clientPid() {
        try {
            Process pgrep = new ProcessBuilder("pgrep", "-x", "dc_client").start();
            // pgrep -x matches the exact name; with no such process its output is empty, so the
            // result is an empty string.
            return new String(pgrep.getInputStream().readAllBytes()).trim();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static boolean logged(String tag, String start) {
        // Matches by message prefix among the entries logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void magnetLinkLaunchesTheClientPlaysItsFileAndStopAsksItsStatus() throws Exception {
        Host.callJs(player, "playSource", "magnet:?xt=urn:tree:tiger:TTHONE&xl=" + size + "&dn=ten.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 30000));
        assertTrue(logged("a", "now playing ten.ts, sources count = 1"));
        Host.callJs(player, "stop");
        // Stopping makes the app ask the client for its status, seen as a logged StatusResult.
        assertTrue(Host.until(() -> logged("a", "onPostExecute status =app.renvotro.StatusResult"), 10000));
    }

    @Test
    public void aRunningClientIsReusedAndOneThatFindsNoSourceIsRestarted() throws Exception {
        Host.callJs(player, "playSource", "magnet:?xt=urn:tree:tiger:TTHONE&xl=" + size + "&dn=ten.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 30000));
        String first = clientPid();
        RecordingWebView.scripts.clear();
        // A different hash with reordered parameters and an added tr still names ten.ts; the same
        // process id afterwards shows the client was reused.
        Host.callJs(player, "playSource", "magnet:?xt=urn:tree:tiger:TTHTWO&dn=ten.ts&tr=x&xl=" + size, 0, false, "tag", 0);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 30000));
        assertEquals(first, clientPid());
        // absent.ts is not in the shared folder, so the client finds no source; the app logs
        // stopClient and a new process with another id must appear within 5 seconds.
        Host.callJs(player, "playSource", "magnet:?xt=urn:tree:tiger:TTHTHREE&xl=5&dn=absent.ts", 0, false, "tag", 0);
        assertTrue(Host.until(() -> logged("a", "stopClient: "), 30000));
        assertTrue(Host.until(() -> !clientPid().isEmpty() && !clientPid().equals(first), 5000));
        assertNotEquals(first, clientPid());
    }
}
