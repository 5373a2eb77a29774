/*
 * Stands in for the device and its network around the app. It holds lazily started, per-run local
 * HTTP(S) and DNS servers and stubbed hardware: codecs, a display mode and an LTE cell. Tests call
 * device() before building an activity, then drive the app through press and callJs and wait with
 * until or idle. All of these advance Robolectric's paused main looper in short slices of virtual
 * time matched by real sleeps. That way background threads and work posted to the main thread
 * progress together.
 */
package info.zalvirex.smartbtv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;

import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DnsResponder;
import standin.LocalServer;

/** What the device does around the app: its main loop's time, and the page's calls into the app. */
public final class Host {
    /**
     * The field is static, so it outlives single tests; only the synchronized server() and
     * serverDown() change it.
     */
    static LocalServer server;

    /** The stand-in for the app's servers, on this machine's ports 80 and 443; one per test run. */
    public static synchronized LocalServer server() throws Exception {
        // The ports are fixed, so only one instance can bind them at a time; its keystore is read
        // from the build output directory.
        if (server == null) server = new LocalServer(80, 443, new File("target/standin.p12"), "changeit");
        return server;
    }

    /** What the diagnostics reach: the speed-test downloads, the API and the diagnostics upload. */
    public static void serveDiagnostics() throws Exception {
        // 4 << 20 bytes, i.e. 4 MiB of zeros, shared by both speed-test paths.
        byte[] download = new byte[4 << 20];
        server().answer("/downloads/client_setup.exe", "application/octet-stream", download)
                .answer("/100MB.bin", "application/octet-stream", download)
                .answer("/v/6/run/categories", "application/json", "[]".getBytes())
                .answer("/v/2/post/index", "text/plain", "OK".getBytes());
    }

    static DnsResponder dns;

    /** The DNS server on this machine's port 53, knowing the names of the hosts file; one per test run. */
    public static synchronized DnsResponder dns() throws Exception {
        // The responder is built once; later calls return it with the names already loaded.
        if (dns != null) return dns;
        dns = new DnsResponder(53);
        for (String line : Files.readAllLines(Paths.get("src/test/resources/hosts"))) {
            String[] fields = line.trim().split("\\s+");
            // Each line holds an address first, then its names, and each name maps to the parsed
            // address. A line whose first field starts with # adds nothing. A blank line splits to
            // one empty field, so the loop does not run for it.
            for (int i = 1; i < fields.length && !fields[0].startsWith("#"); i++) dns.names.put(fields[i], InetAddress.getByName(fields[0]));
        }
        return dns;
    }

    /** Takes the servers down; the next server() call brings them up again. */
    public static synchronized void serverDown() {
        // Clearing the field after stopping makes the next server() call build a fresh instance on
        // the same ports.
        if (server != null) server.stop();
        server = null;
    }

    /** Lets the main loop run for the given time, in step with the background threads' real time. */
    public static void idle(long millis) {
        // The looper advances in 10 ms slices of virtual time, each followed by an equal real
        // sleep; e.g. idle(25) runs slices of 10, 10 and 5 ms.
        for (long done = 0; done < millis; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - done)));
            try {
                Thread.sleep(Math.min(10, millis - done));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt, the flag is restored and the rest of the wait, including the final
                // idle, is skipped.
                return;
            }
        }
        // Runs whatever is due at the current virtual time, including tasks posted during the last
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user presses a key: down, held for the given repeats 50 ms apart, then up; a shown dialog gets it first. */
    public static void press(Activity activity, int keyCode, int repeats) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dismissed dialog, so the dialog takes the key only while it
        // is showing.
        Window.Callback window = dialog != null && dialog.isShowing() ? dialog : activity;
        long down = SystemClock.uptimeMillis();
        // Every event carries the original down time. Repeats carry the current time and their
        // count, so the app can tell how long the key has been held; e.g. 13 repeats end about 650
        // ms after the down event.
        window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0));
        for (int repeat = 1; repeat <= repeats; repeat++) {
            idle(50);
            window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, repeat));
        }
        window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Runs the main loop until the condition holds or the real-time limit passes; true if it held. */
    public static boolean until(BooleanSupplier condition, long limitMillis) {
        long end = System.currentTimeMillis() + limitMillis;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the clock, so a condition that holds at the deadline
            // still returns true.
            if (System.currentTimeMillis() > end) return false;
            idle(20);
        }
        return true;
    }

    /** Calls a method of a JS interface object as the page does: on another thread, the main loop running meanwhile. */
    public static Object callJs(Object jsObject, String name, Object... args) throws Exception {
        Method method = null;
        // Matching is by name and argument count only; among overloads with the same count, the
        // last one in getMethods order wins.
        for (Method m : jsObject.getClass().getMethods()) if (m.getName().equals(name) && m.getParameterCount() == args.length) method = m;
        if (method == null) throw new NoSuchMethodException(name + "/" + args.length);
        Method call = method;
        Object[] result = new Object[2];
        // The call runs on its own thread, so app code that posts to the main loop and waits can
        // finish while until below advances the looper.
        Thread bridge = new Thread(() -> {
            try {
                result[0] = call.invoke(jsObject, coerce(call.getParameterTypes(), args));
            } catch (Exception e) {
                // Reflection wraps the method's own exception in InvocationTargetException;
                // keeping the cause means the rethrow shows the app's exception.
                result[1] = e.getCause() != null ? e.getCause() : e;
            }
        }, "JavaBridge");
        bridge.start();
        // Waits up to 60 s of real time for the call to end while the main loop runs.
        until(() -> !bridge.isAlive(), 60000);
        // One more idle runs the work the call posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
        // A failure inside the call is rethrown on the test thread, wrapped in RuntimeException.
        if (result[1] != null) throw new RuntimeException((Throwable) result[1]);
        return result[0];
    }

    /**
     * Converts each Number argument to the parameter's primitive type when that type is int, float
     * or long; e.g. a Long passed for an int parameter becomes an Integer. Other arguments pass
     * through unchanged.
     */
    static Object[] coerce(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Number) {
                Number n = (Number) a;
                if (types[i] == int.class) a = n.intValue();
                else if (types[i] == float.class) a = n.floatValue();
                else if (types[i] == long.class) a = n.longValue();
            }
            out[i] = a;
        }
        return out;
    }

    /**
     * The device's parts the app asks about: no touch mode, its startup content providers, its location grant and
     * registered cell, its display's mode (Robolectric's display size) and its
     * codecs: two video decoders, an audio decoder and a video encoder.
     */
    public static void device() throws Exception {
        // the device creates the app's content providers as its process starts; Robolectric only on first use
        Application app = RuntimeEnvironment.getApplication();
        // Providers are read from the package's manifest info, and each class must be a
        // ContentProvider subclass, or asSubclass throws.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        // The two video decoders carry their maximum sizes in their MediaFormat. The audio decoder
        // and the encoder let tests check that only video decoders are reported.
        ShadowMediaCodecList.addCodec(codec("OMX.device.avc.decoder", false, MediaFormat.createVideoFormat("video/avc", 3840, 2160)));
        ShadowMediaCodecList.addCodec(codec("OMX.device.mpeg2.decoder", false, MediaFormat.createVideoFormat("video/mpeg2", 1920, 1080)));
        ShadowMediaCodecList.addCodec(codec("OMX.device.aac.decoder", false, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)));
        ShadowMediaCodecList.addCodec(codec("OMX.device.avc.encoder", true, MediaFormat.createVideoFormat("video/avc", 1920, 1080)));
        // a TV: keys, not touch, move the focus, so windows start with their first focusable view focused
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        cell(1001);
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // A single display mode, id 1, matches the current display metrics at 60 Hz.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ShadowDisplayManager.ModeBuilder.modeBuilder(1)
                .setWidth(metrics.widthPixels).setHeight(metrics.heightPixels).setRefreshRate(60).build());
    }

    /** The LTE cell the device is registered in, by its cell id. */
    public static void cell(int cellId) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Registers a single LTE cell whose PCI is the cell id modulo 504, e.g. 1001 gives 497.
        // The other identity and signal values are fixed.
        shadowOf(telephony).setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("250").setMnc("01").setTac(100).setCi(cellId).setPci(cellId % 504).setEarfcn(1300).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRsrq(-10).setRssnr(20).build()).build()));
    }

    static MediaCodecInfo codec(String name, boolean encoder, MediaFormat format) {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(encoder).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        // Only video formats get a color format; audio capabilities are built without one.
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/"))
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(capabilities.build()).build();
    }
}
