/*
 * Checks the quality-of-service reporting the app does during playback: with a user id set and
 * playSource's last argument 1, it fetches a transport config and sends binary event records to
 * the notify path of the local server. launch resets static transport state, clears the server's
 * request log and the page scripts, serves a generated TS file and takes the Player and Device
 * interfaces from the page. records and events decode the notify requests' data parameter, and
 * sent polls them until an event appears. stop runs after each test so playback does not carry
 * into the next.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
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
public class QosTest {
    Object player;
    Object device;

    @Before
    public void launch() throws Exception {
        Host.device();
        // Both statics are cleared so no config or session from an earlier test carries over into
        // this one.
        app.transport.TransportConfig.instance = null;
        app.transport.SdkGlobals.sessions.clear();
        File media = File.createTempFile("qos", ".ts");
        Files.write(media.toPath(), TsStream.of(20));
        Host.server().file("/movies/qos.ts", media);
        // Cleared after the file is registered, so requestsTo sees only what this test's playback
        // caused.
        Host.server().requests.clear();
        RecordingWebView.scripts.clear();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        WebView page = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.web_view);
        player = shadowOf(page).getJavascriptInterface("Player");
        device = shadowOf(page).getJavascriptInterface("Device");
    }

    @After
    public void stop() throws Exception {
        // Stopping also emits the final event, which is harmless because the next launch clears
        // the request log.
        Host.callJs(player, "stop");
    }

    /**
     * The payload of a notify request, PacketBuffer's layout: records of a little-endian short tag,
     * a short length, the body and a byte 117 - tag; the bodies by tag.
     */
    static Map<Integer, List<ByteBuffer>> records(LocalServer.Request request) {
        // The data query parameter is URL-safe base64.
        byte[] data = Base64.decode(Uri.parse(request.uri).getQueryParameter("data"), Base64.URL_SAFE);
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, List<ByteBuffer>> records = new TreeMap<>();
        // Each pass needs the 4-byte header; fewer trailing bytes are ignored. A record with tag 4
        // ends with the check byte 113.
        while (in.remaining() >= 4) {
            int tag = in.getShort(), length = in.getShort();
            // The slice starts at the body and is limited to its length, so the caller reads only
            // this record; the outer buffer is then moved past the body to the check byte.
            ByteBuffer body = in.slice().order(ByteOrder.LITTLE_ENDIAN);
            body.limit(length);
            in.position(in.position() + length);
            assertEquals(117 - tag, in.get());
            // The TreeMap orders tags ascending; several records with the same tag keep their
            // arrival order.
            records.computeIfAbsent(tag, t -> new ArrayList<>()).add(body);
        }
        return records;
    }

    /** The playback events (type, sequence number) that reached the notify server, in order. */
    static List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        // Requests are walked in the order the server received them, so event order spans every
        // notify request.
        for (LocalServer.Request request : Host.server().requestsTo("/uxzoom/3/notify")) {
            // Only tag 4 records hold playback events; a request without them contributes nothing.
            for (ByteBuffer body : records(request).getOrDefault(4, new ArrayList<>())) {
                while (body.hasRemaining()) {
                    // Each event is a type byte and a little-endian sequence int followed by
                    // fields this decoder skips.
                    byte type = body.get();
                    events.add(type + "#" + body.getInt());
                    // The fixed fields add up to 37 bytes, plus 8 for type 3 and 4 for type 2; a
                    // type 2 event therefore spans 1 + 4 + 37 + 4 = 46 bytes.
                    body.position(body.position() + 4 + 4 + 4 + 8 + 8 + 4 + 4 + 1 + (type == 3 ? 8 : type == 2 ? 4 : 0));
                    // Type 10 also carries a length-prefixed block; the absolute getShort leaves
                    // the position alone, so it moves by 2 plus that length.
                    if (type == 10) body.position(body.position() + 2 + body.getShort(body.position()));
                }
            }
        }
        return events;
    }

    /**
     * Matches either an exact "type#seq" or any sequence for the type: sent("1") matches "1#1".
     * events() throws checked exceptions, so they are rethrown unchecked inside the polled
     * condition.
     */
    static boolean sent(String event) throws Exception {
        return Host.until(() -> {
            try {
                return events().contains(event) || events().stream().anyMatch(e -> e.startsWith(event + "#"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 15000);
    }

    @Test
    public void aUsersPlaybackFetchesTheConfigAndReportsItsEventsInOrder() throws Exception {
        // The user id is set before playSource, which is the reported case.
        Host.callJs(device, "setupUserId", "user42");
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/qos.ts", 0, false, "tag", 1);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        assertTrue(sent("1"));
        // The transport config must have been requested with the same service id the notify
        // requests carry.
        assertFalse(Host.server().requestsTo("/metrics/1/service/transport?v=2&svcid=VIGO_APP_ID").isEmpty());
        Host.callJs(player, "pause");
        Host.idle(300);
        Host.callJs(player, "resume");
        Host.callJs(player, "seekTo", 8000);
        Host.idle(1000);
        Host.callJs(player, "stop");
        assertTrue(sent("9"));
        List<String> events = events();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            // Sequence numbers must run 1, 2, 3, ... with no gap across all notify requests.
            assertEquals(events.toString(), (i + 1), Integer.parseInt(events.get(i).split("#")[1]));
            String type = events.get(i).split("#")[0];
            // Types 7, 2 and 3 are left out of the order check.
            if (!type.equals("7") && !type.equals("2") && !type.equals("3")) types.add(type);
        }
        // In call order, start, pause, resume, seek and stop must give 1, 4, 5, 6 and 9.
        assertEquals(events.toString(), List.of("1", "4", "5", "6", "9"), types);
        Uri notify = Uri.parse(Host.server().requestsTo("/uxzoom/3/notify").get(0).uri);
        assertEquals("user42", notify.getQueryParameter("cid"));
        assertEquals("VIGO_APP_ID", notify.getQueryParameter("svcid"));
    }

    @Test
    public void streamsWithoutAUserOrErrorCodeOrFromThisDeviceAreNotReported() throws Exception {
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/qos.ts", 0, false, "tag", 1);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        Host.callJs(device, "setupUserId", "user42");
        for (String url : List.of("http://media.tvservice.example/movies/qos.ts", "http://127.0.0.1/movies/qos.ts")) {
            RecordingWebView.scripts.clear();
            Host.callJs(player, "playSource", url, 0, false, "tag", url.contains("127.0.0.1") ? 1 : 0);
            assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        }
        // One more second gives any send time to reach the server before the request log is
        // checked.
        Host.idle(1000);
        assertTrue(Host.server().requestsTo("/uxzoom/3/notify").isEmpty());
    }

    @Test
    public void eventsTheServerMissesAreKeptAndSentAgain() throws Exception {
        Host.callJs(device, "setupUserId", "user42");
        Host.callJs(player, "playSource", "http://media.tvservice.example/movies/qos.ts", 0, false, "tag", 1);
        assertTrue(Host.until(() -> PlaybackTest.pageGot("onPlayerStartedEvent(1280, 720);"), 20000));
        assertTrue(sent("1"));
        Host.serverDown();
        Host.callJs(player, "pause");
        // The match uses the logged text exactly as the sender writes it.
        assertTrue(Host.until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("VigoEventSender").stream()
                .anyMatch(item -> item.msg.contains("error occured while send request")), 10000));
        // One send attempt failed, yet the pause event (type 4) must still arrive, so it was held
        // and sent again.
        assertTrue(sent("4"));
    }
}
