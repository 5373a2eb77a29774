/*
 * Checks that log lines reach a LogReceiver over TCP or UDP once the page asks for logging through
 * its Device object. Each test launches MainActivity; startLogging calls the page method, takes
 * the service intent the app started and hands it to a LogService built once and reused, which
 * stop destroys.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import standin.LogReceiver;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
    Object device;
    ServiceController<LogService> service;

    @Before
    public void launch() throws Exception {
        // Robolectric's log output is copied, auto-flushed, to the file named by the LOGCAT_FILE
        // environment variable until stop resets it.
        ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE")), true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        device = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("Device");
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        ShadowLog.stream = null;
    }

    /** The page asks for logging; the host starts (or restarts) the service with the intent. */
    void startLogging(LogReceiver receiver, boolean tcp) throws Exception {
        Host.callJs(device, "startLogging", "127.0.0.1", receiver.port, tcp);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first request creates the service; later ones only deliver another start command to
        // the same instance, as a restart would.
        if (service == null) service = Robolectric.buildService(LogService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
    }

    static boolean got(LogReceiver receiver, String line) {
        // Lines arrive on another thread, so the check polls for up to 10 seconds.
        return Host.until(() -> receiver.lines.contains(line), 10000);
    }

    @Test
    public void logLinesReachTheTcpServerOnePerLineFilteredAndCut() throws Exception {
        LogReceiver receiver = new LogReceiver(true, 0, line -> { });
        startLogging(receiver, true);
        // The hwcomposer tag must be filtered out, and the 2000-character warning cut.
        Log.d("hwcomposer", "composition noise");
        Log.w("Long", "x".repeat(2000));
        Log.i("Player", "first line");
        Log.i("Player", "second line");
        assertTrue(got(receiver, "I/Player: second line"));
        ArrayList<String> lines = new ArrayList<>(receiver.lines);
        // The first and second lines land next to each other, one received line per log call.
        assertEquals(lines.indexOf("I/Player: first line") + 1, lines.indexOf("I/Player: second line"));
        // The cut keeps the whole line at 1024 characters: the 8 of the W/Long: prefix plus 1016
        // x's.
        assertTrue(lines.contains("W/Long: " + "x".repeat(1024 - 8)));
        assertFalse(lines.stream().anyMatch(line -> line.contains("/hwcomposer")));
    }

    @Test
    public void startingAgainReplacesTheStreamAndStoppingEndsIt() throws Exception {
        LogReceiver tcp = new LogReceiver(true, 0, line -> { });
        startLogging(tcp, true);
        Log.i("Player", "over tcp");
        assertTrue(got(tcp, "I/Player: over tcp"));
        LogReceiver udp = new LogReceiver(false, 0, line -> { });
        startLogging(udp, false);
        Log.i("Player", "over udp");
        assertTrue(got(udp, "I/Player: over udp"));
        // Restarting moves the stream, so the TCP receiver gets nothing logged after the switch.
        assertFalse(tcp.lines.contains("I/Player: over udp"));
        service.destroy();
        service = null;
        Log.i("Player", "after stop");
        // Waiting 1.5 seconds gives a line that escaped the stop time to arrive before its absence
        // is checked.
        Host.idle(1500);
        assertFalse(udp.lines.contains("I/Player: after stop"));
    }
}
