/*
 * Drives the app's transport reporting end to end under Robolectric, and checks CellTracker
 * directly. Each launch starts MainActivity against a local server that serves a 20-second stream
 * and a transport config. A test then plays a stream through the page's Player interface and polls
 * the records posted to the notify endpoint. QosTest.records splits those records by tag, and the
 * readers measurement, cells or a fixed heartbeat label decode them. Static state is cleared
 * before the activity starts, so what a test reads came from its own launch: the cached config,
 * SdkGlobals.sessions, the server's request log and the recorded scripts.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.webkit.WebView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;

import app.transport.CellTracker;
import app.transport.SdkGlobals;
import app.transport.TransportConfig;
import app.transport.VigoSession;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class TransportTest {
    Object player;
    Object device;

    @Before
    public void launch() throws Exception {
        Host.device();
        Host.dns();
        // Dropping the cached config makes the launch below fetch the answer registered here
        // instead of keeping one from an earlier test.
        TransportConfig.instance = null;
        app.transport.SdkGlobals.sessions.clear();
        File media = File.createTempFile("transport", ".ts");
        // Twenty seconds of 1280x720 video from TsStream.of, which is why play waits for
        // onPlayerStartedEvent(1280, 720).
        Files.write(media.toPath(), TsStream.of(20));
        Host.server().file("/movies/transport.ts", media);
        // The config names one ping target, two probe hosts and one DNS server. The probe hosts
        // and the playing stream's host are what the first test expects back as measurements
        // against 127.0.0.1.
        Host.server().answer("/metrics/1/service/transport", "application/json", ("{\"flags\":5,\"interval_ms\":60000,\"ping_count\":1,"
                + "\"ping_targets\":[\"127.0.0.1\"],\"probe_hosts\":[\"api.metrics.example\",\"unknown.example\"],\"dns_servers\":[\"127.0.0.1\"]}").getBytes());
        // Cleared before the activity starts, so requestsTo only sees requests made by this launch
        // and its plays.
        Host.server().requests.clear();
        RecordingWebView.scripts.clear();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        WebView page = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.web_view);
        player = shadowOf(page).getJavascriptInterface("Player");
        device = shadowOf(page).getJavascriptInterface("Device");
        // The heartbeat test later replaces this user id and checks that the new one arrives as
        // the cid parameter.
        Host.callJs(device, "setupUserId", "user42");
    }

    @After
    public void stop() throws Exception {
        Host.callJs(player, "stop");
    }

    void play(String host) throws Exception {
        // Scripts are cleared first, so the wait below cannot be satisfied by the start event of
        // an earlier play.
        RecordingWebView.scripts.clear();
        Host.callJs(player, "playSource", "http://" + host + "/movies/transport.ts", 0, false, "tag", 1);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
    }

    /** The records of one tag that reached the notify server, each read by the given reader, in order. */
    static List<String> reports(int tag, Function<ByteBuffer, String> reader) {
        List<String> reports = new ArrayList<>();
        try {
            // Every notify request is scanned in order, so a record sent twice appears twice, and
            // a request without the tag adds nothing.
            for (LocalServer.Request request : Host.server().requestsTo("/uxzoom/3/notify"))
                for (ByteBuffer body : QosTest.records(request).getOrDefault(tag, new ArrayList<>())) reports.add(reader.apply(body));
        } catch (Exception e) {
            // Rethrown unchecked so reports can be called inside the conditions handed to
            // Host.until.
            throw new RuntimeException(e);
        }
        return reports;
    }

    static String text(ByteBuffer body) {
        byte[] bytes = new byte[body.getShort()];
        body.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A transport measurement: its code, the target, and the extra (the name resolved). */
    static String measurement(ByteBuffer body) {
        body.get();
        byte code = body.get();
        body.getInt();
        String target = text(body);
        return code + " " + target + " " + text(body);
    }

    /** A network update: each cell's id and whether it is active. */
    static String cells(ByteBuffer body) {
        StringBuilder cells = new StringBuilder();
        // Cell records are read one after another until the buffer is empty. Each is a skipped
        // byte, the active flag (1 is active, anything else gone), 12 skipped bytes, the 8-byte
        // cell id and 10 more skipped bytes. A signals block follows, whose 2-byte length is read
        // in place without moving and then skipped together with its payload.
        while (body.hasRemaining()) {
            body.get();
            boolean active = body.get() == 1;
            body.position(body.position() + 12);
            // Entries after the first get a comma separator, giving for example "1001 gone, 1002
            // active".
            cells.append(cells.length() == 0 ? "" : ", ").append(body.getLong()).append(active ? " active" : " gone");
            body.position(body.position() + 4 + 2 + 4);
            int signals = body.getShort(body.position());
            body.position(body.position() + 2 + signals);
        }
        return cells.toString();
    }

    @Test
    public void transportTestsResolveAndPingWhatTheConfigNamesAndTheStreamsHostAndCellChangesAreReported() throws Exception {
        // The first session must report cell 1001 as active. After Host.cell moves to 1002, one
        // update must list 1001 as gone and 1002 as active.
        play("media.tvservice.example");
        assertTrue(Host.until(() -> reports(6, TransportTest::cells).contains("1001 active"), 5000));
        Host.cell(1002);
        assertTrue(Host.until(() -> reports(6, TransportTest::cells).contains("1001 gone, 1002 active"), 5000));
        // The second play, on another host, must yield measurements for both probe hosts, for the
        // stream's own host and two with an empty extra. containsAll ignores order and any further
        // records.
        play("iptv.example");
        assertTrue(Host.until(() -> reports(5, TransportTest::measurement).containsAll(List.of("122 127.0.0.1 unknown.example",
                "123 127.0.0.1 api.metrics.example", "121 127.0.0.1 iptv.example", "108 127.0.0.1 ", "113 127.0.0.1 ")), 15000));
        // the second session tracks the cells again
        Host.cell(1003);
        assertTrue(Host.until(() -> reports(6, TransportTest::cells).contains("1002 gone, 1003 active"), 5000));
        // The first notify request carrying svcid must have VIGO_APP_ID as that parameter.
        assertEquals("VIGO_APP_ID", Uri.parse(Host.server().requestsTo("/uxzoom/3/notify?svcid=").get(0).uri).getQueryParameter("svcid"));
    }

    @Test
    public void apiHeartbeatsRunFromStartApiChangesAndFollowANewUser() throws Exception {
        play("media.tvservice.example");
        VigoSession session = null;
        // The session started by play is the one with an executor. The loop keeps the last match,
        // and session stays null if none has one.
        for (int i = 0; i < SdkGlobals.sessions.size(); i++)
            if (SdkGlobals.sessions.valueAt(i).sessionExecutor != null) session = SdkGlobals.sessions.valueAt(i);
        session.startApiChanges();
        // Heartbeats are tag-7 records whose body is ignored, so only their count matters: one
        // after startApiChanges, exactly three after the user changes.
        assertTrue(Host.until(() -> reports(7, body -> "heartbeat").size() == 1, 5000));
        Host.callJs(device, "setupUserId", "user43");
        assertTrue(Host.until(() -> reports(7, body -> "heartbeat").size() == 3, 5000));
        List<LocalServer.Request> notified = Host.server().requestsTo("/uxzoom/3/notify");
        // The newest notify request must carry the new user as cid.
        assertEquals("user43", Uri.parse(notified.get(notified.size() - 1).uri).getQueryParameter("cid"));
    }

    static CellInfoLte lte(int cellId, int rsrp) {
        // A registered LTE cell with fixed operator codes and tracking area, the given id as CI
        // and cellId % 504 as PCI, so cell 1 has PCI 1.
        return CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("250").setMnc("01").setTac(100).setCi(cellId).setPci(cellId % 504).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-10).build()).build();
    }

    @Test
    public void aSecondaryCellListedFirstKeepsItsOwnSignal() {
        CellTracker tracker = new CellTracker();
        CellInfoLte a = lte(1, -80), b = lte(2, -95), c = lte(3, -110);
        // The second update drops a, keeps b and adds c. The tracker must make c primary and b
        // secondary, and b must keep the strength it was built with, although b comes first in the
        // list.
        tracker.update(new ArrayList<CellInfo>(List.of(a, b)));
        tracker.update(new ArrayList<CellInfo>(List.of(b, c)));
        assertEquals(3, tracker.primary.cellId);
        assertEquals(2, tracker.secondary.cellId);
        assertEquals(b.getCellSignalStrength(), tracker.secondary.strength);
    }

    @Test
    public void aHandoverTakesOnlyTheNewCellsIdentityAndAnNrCellWithoutOperatorCodesStaysTheSameCell() {
        CellTracker tracker = new CellTracker();
        tracker.update(new ArrayList<CellInfo>(List.of(lte(1, -80))));
        assertEquals(1, tracker.primary.pscPci);
        CellInfoGsm gsm = CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("250").setMnc("01").setLac(7).setCid(70).build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().build()).build();
        // After the handover to GSM, the primary takes cid 70, and pscPci and bandwidth read -1,
        // so none of the LTE cell's values carry over.
        tracker.update(new ArrayList<CellInfo>(List.of(gsm)));
        assertEquals(List.of(70L, -1, -1), List.of(tracker.primary.cellId, (int) tracker.primary.pscPci, tracker.primary.bandwidth));
        CellInfoNr nr = CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setTac(9).setNci(900).setPci(5).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().build()).build();
        // The NR identity has no MCC or MNC. Its first update returns two entries, and the same
        // list again returns none, so it counts as the same cell, and its NCI 900 becomes the
        // primary cellId.
        assertEquals(2, tracker.update(new ArrayList<CellInfo>(List.of(nr))).size());
        assertTrue(tracker.update(new ArrayList<CellInfo>(List.of(nr))).isEmpty());
        assertEquals(900, tracker.primary.cellId);
    }
}
