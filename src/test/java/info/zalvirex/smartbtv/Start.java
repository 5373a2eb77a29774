/*
 * Runs the app for a person at a terminal, acting as the host: it sets up servers, device settings
 * and system properties, launches an activity, then runs a semicolon-separated list of steps. The
 * stack of Opened records mirrors the activity back stack. follow, called after the launch and
 * after every step, starts the services the app asked for, pushes its own started activities,
 * records others as the host's screen, and pops finished activities, handing their results down.
 * perform interprets one step; describe and channels render what the screen and the TV provider
 * hold; everything goes out through print.
 */
package info.zalvirex.smartbtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import info.zalvirex.megatv.baseplayer.TestMainActivity;

import standin.DcClient;
import standin.LogReceiver;
import standin.TvProvider;
import standin.UdpSender;

/**
 * The README's start: launches the app under Robolectric and plays the host's part, step by step.
 * -Dapp=main (default) or test; -Durl=... (the url extra); -Dlink=content://... (a deep link);
 * -Dsteps="step;step;..." where a step is a page call (Player.pause(), Device.getMac(),
 * HomeScreenContent.update("{...}")), wait:MS, key:NAME or key:NAME:hold, pause, resume, stop,
 * start, back, destroy, broadcast:ACTION, or screen. -Dtransport=JSON: the QoS transport config (default: DNS and
 * ping tests against this machine's DNS responder and 127.0.0.1). -Dupdate=N: the update server offers version N; -Dupdate=down: no server;
 * -Dinstalls=denied: the app may not install packages until the step allowInstalls. -Dudp=PORT: a head-end sends 60 s
 * of TS to udp://127.0.0.1:PORT, leaving out every 200th video packet. -Dlisten=tcp:PORT or udp:PORT: a
 * log server on this machine prints what it gets; -Dapp=log starts LogService alone, pointed at it. The step
 * stopServices stops the services the app started; cell:CI registers the device in LTE cell CI (first 1001); requests prints (and forgets) what the servers got; channels prints the TV provider's channels and programs. The app's log (android.util.Log) is the device's log that logcat reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class Start {
    /**
     * The last element is the top; top() fails on an empty stack, which stays empty in log mode.
     */
    final List<Opened> stack = new ArrayList<>();
    /**
     * Each service class is created once and reused for later starts; the LinkedHashMap keeps
     * creation order for stopServices.
     */
    final java.util.Map<Class<? extends Service>, ServiceController<? extends Service>> services = new java.util.LinkedHashMap<>();
    /**
     * Start ids passed to startCommand; the first is 1.
     */
    int serviceStarts;
    LogReceiver logServer;
    TvProvider tvProvider;
    /**
     * The last activity the app started outside its own package; allowInstalls answers it, so that
     * step needs it set.
     */
    ShadowActivity.IntentForResult hostScreen;

    static void print(String line) {
        System.out.println(line);
        // Flushed at once so each line appears before the next step's output.
        System.out.flush();
    }

    @Test
    public void run() throws Exception {
        RecordingWebView.onScript = script -> print("js: " + script);
        java.io.File shared = java.nio.file.Files.createTempDirectory("shared").toFile();
        java.io.File sample = new java.io.File(shared, "sample.ts");
        java.nio.file.Files.write(sample.toPath(), TsStream.of(30));
        // The same sample file backs both /sample.ts and /stall.ts, which differ only by the
        // stallAfter setting.
        Host.server().file("/sample.ts", sample).hang("/hang.ts").file("/stall.ts", sample).stallAfter("/stall.ts", 120_000);
        Host.server().answer("/public/h264_1080p_hp_4.1_10mbps_dts_unstyled_subs_monsters.mkv", "video/x-matroska", MkvStream.of(60));
        // With -Dserve the server root and the shared directory both become that directory;
        // sample.ts was still written to the temporary one.
        if (System.getProperty("serve") != null) Host.server().root(shared = new java.io.File(System.getProperty("serve")));
        DcClient.install(RuntimeEnvironment.getApplication().getFilesDir(), shared);
        print("sample.ts: " + sample.length() + " bytes; dc_client shares " + shared);
        Host.device();
        tvProvider = Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        Host.dns();
        Host.serveDiagnostics();
        // The default config is used unless -Dtransport gives another JSON.
        Host.server().answer("/metrics/1/service/transport", "application/json", System.getProperty("transport",
                "{\"flags\":7,\"interval_ms\":60000,\"ping_count\":2,\"ping_targets\":[\"127.0.0.1\"],"
                        + "\"probe_hosts\":[\"api.metrics.example\",\"unknown.example\"],\"dns_servers\":[\"127.0.0.1\"]}").getBytes());
        String update = System.getProperty("update");
        // With -Dupdate=down the server is taken down before launch; with a number, the update
        // answer and a 1 MiB package are served.
        if ("down".equals(update)) Host.serverDown();
        else if (update != null) {
            Host.server().answer("/api/v1/update", "application/json", ("{\"versionCode\":" + update + ",\"url\":\"http://update.tvservice.example/app.apk\"}").getBytes());
            Host.server().answer("/app.apk", "application/vnd.android.package-archive", new byte[1 << 20]);
        }
        // Granted by default; -Dinstalls=denied revokes it just before launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        java.io.File machineId = new java.io.File("/etc/machine-id");
        if (machineId.canRead()) {
            String id = new String(java.nio.file.Files.readAllBytes(machineId.toPath())).trim();
            android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, id.substring(0, Math.min(16, id.length())));
        }
        // LOGCAT_FILE must be set; the stream auto-flushes, so log lines reach the file as they
        // are written.
        ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream(System.getenv("LOGCAT_FILE")), true);
        if (System.getProperty("listen") != null) {
            String[] listen = System.getProperty("listen").split(":");
            // "tcp:5000" gives a TCP receiver on 5000, and any prefix other than tcp gives UDP.
            logServer = new LogReceiver(listen[0].equals("tcp"), Integer.parseInt(listen[1]), line -> print("log server got: " + line));
            print("log server listening on " + listen[0] + " 127.0.0.1:" + logServer.port);
        }
        // Log mode needs -Dlisten, since it reads logServer.port and that property; steps then run
        // with no activity or page, so only steps that don't touch them work.
        if ("log".equals(System.getProperty("app"))) {
            RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), LogService.class)
                    .putExtra("host", "127.0.0.1").putExtra("port", logServer.port).putExtra("use_tcp", System.getProperty("listen").startsWith("tcp")));
            follow();
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                print("> " + step.trim());
                perform(step.trim(), null, null);
            }
            return;
        }
        if (System.getProperty("udp") != null) {
            UdpSender sender = new UdpSender(TsStream.broadcast(60), 60, Integer.parseInt(System.getProperty("udp")), 0x100, 200);
            print("udp sender: 60 s of TS to 127.0.0.1:" + System.getProperty("udp") + ", every 200th video packet left out");
        }
        if ("denied".equals(System.getProperty("installs"))) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Intent intent;
        // The test app ignores -Durl and -Dlink.
        if ("test".equals(System.getProperty("app"))) {
            intent = new Intent(RuntimeEnvironment.getApplication(), TestMainActivity.class);
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            if (System.getProperty("url") != null) intent.putExtra("url", System.getProperty("url"));
            if (System.getProperty("link") != null) intent.setData(Uri.parse(System.getProperty("link")));
        }
        // A request code of -1 marks the first activity as not started for a result, so follow
        // hands no result down for it.
        launch(new ShadowActivity.IntentForResult(intent, -1, null));
        // Null when the launched activity has no web_view; page-call steps then fail.
        WebView webView = top().findViewById(R.id.web_view);
        if (webView != null) {
            print("loaded: " + shadowOf(webView).getLastLoadedUrl());
            print("page objects: Player, Device, HomeScreenContent = " + (shadowOf(webView).getJavascriptInterface("Player") != null) + ", "
                    + (shadowOf(webView).getJavascriptInterface("Device") != null) + ", " + (shadowOf(webView).getJavascriptInterface("HomeScreenContent") != null));
        }
        Host.idle(100);
        // Picks up services and activities the app started while launching.
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            // Empty steps, such as after a trailing semicolon, are skipped.
            if (step.isEmpty()) continue;
            print("> " + step);
            // Page calls always go to the first activity's WebView, even after another activity
            // has been pushed on top.
            perform(step, top(), webView);
            follow();
        }
        // The final screen is printed before the clients are stopped.
        print(describe(top()));
        DcClient.stopAll();
    }

    Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    void launch(ShadowActivity.IntentForResult start) throws ClassNotFoundException {
        Intent intent = start.intent;
        print("launch " + intent.getComponent().getShortClassName() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        // The intent must name a component; its class is loaded by name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(new Opened(Robolectric.buildActivity(type, intent), start));
        // setup takes the new activity through create, start and resume so it is visible before
        // the next step.
        stack.get(stack.size() - 1).controller.setup();
    }

    /**
     * The host's part in the activities: those of the app that it starts are launched on top, and
     * a finished one's result goes back to the one below; what others it starts is printed.
     */
    void follow() throws ClassNotFoundException {
        // Drains every started service: the first start of a class creates it, and every start,
        // repeats included, gets the next id, so two starts of one service mean one create and
        // start ids 1 and 2.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            print("start service " + service.getComponent().getShortClassName() + " " + service.getExtras());
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            if (!services.containsKey(type)) services.put(type, Robolectric.buildService(type, service).create());
            services.get(type).withIntent(service).startCommand(0, ++serviceStarts);
        }
        if (stack.isEmpty()) return;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            // An intent with no component, or one for another package, goes to the host branch and
            // is only printed and remembered.
            if (started.intent.getComponent() != null && started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                launch(started);
            } else {
                print("host opens " + started.intent + (started.intent.getData() != null ? " " + started.intent.getData() : ""));
                hostScreen = started;
            }
            Host.idle(50);
        }
        // The bottom activity is never popped, so describe still shows it, marked as finished.
        while (stack.size() > 1 && top().isFinishing()) {
            Opened done = stack.remove(stack.size() - 1);
            ShadowActivity finished = shadowOf(done.controller.get());
            print("finished " + done.controller.get().getLocalClassName() + ", result " + finished.getResultCode());
            // The finished activity is torn down before its result reaches the one below.
            done.controller.pause().stop().destroy();
            // Only activities started for a result (request code 0 or more) hand one back.
            if (done.start.requestCode >= 0) shadowOf(top()).receiveResult(done.start.intent, finished.getResultCode(), finished.getResultIntent());
            Host.idle(50);
        }
    }

    /**
     * Pairs a controller with the start record so the result can be routed to the right request.
     */
    static final class Opened {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult start;

        Opened(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult start) {
            this.controller = controller;
            this.start = start;
        }
    }

    void perform(String step, Activity activity, WebView webView) throws Exception {
        // Null in log mode, where lifecycle steps would fail.
        ActivityController<? extends Activity> controller = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller;
        if (step.equals("stopServices")) {
            for (ServiceController<? extends Service> service : services.values()) service.destroy();
            services.clear();
        } else if (step.startsWith("wait:")) {
            Host.idle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("key:")) {
            String[] parts = step.substring(4).split(":");
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + parts[0]);
            // "key:DPAD_CENTER:hold" becomes KEYCODE_DPAD_CENTER with 13 as the press's third
            // argument, and without :hold it is 0.
            Host.press(activity, code, parts.length > 1 && parts[1].equals("hold") ? 13 : 0);
            Host.idle(50);
        } else if (step.startsWith("broadcast:")) {
            // Limited to the app's own package.
            Intent broadcast = new Intent(step.substring(10)).setPackage(activity.getPackageName());
            activity.sendBroadcast(broadcast);
            Host.idle(50);
        } else if (step.equals("requests")) {
            // The request list is locked while it is printed and cleared, so no request slips in
            // between.
            synchronized (Host.server().requests) {
                for (standin.LocalServer.Request request : Host.server().requests) print("server got: " + request);
                Host.server().requests.clear();
            }
        } else if (step.startsWith("cell:")) {
            Host.cell(Integer.parseInt(step.substring(5)));
        } else if (step.equals("channels")) {
            print(channels(tvProvider));
        } else if (step.equals("screen")) {
            print(describe(activity));
        } else if (step.contains("(")) {
            String object = step.substring(0, step.indexOf('.'));
            String method = step.substring(step.indexOf('.') + 1, step.indexOf('('));
            Object[] args = parseArgs(step.substring(step.indexOf('(') + 1, step.lastIndexOf(')')));
            Object target = shadowOf(webView).getJavascriptInterface(object);
            Object result = Host.callJs(target, method, args);
            if (result != null) print("= " + result);
        } else {
            // start maps to restart(); destroy tears the activity down but leaves it on the stack.
            switch (step) {
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                case "stop": controller.stop(); break;
                case "start": controller.restart(); break;
                case "destroy": controller.pause().stop().destroy(); break;
                case "back": activity.onBackPressed(); break;
                case "allowInstalls":
                    // the user allows installs on the host's settings screen the app opened, and leaves it
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
                    shadowOf(activity).receiveResult(hostScreen.intent, Activity.RESULT_OK, null);
                    break;
                // An unknown step aborts the whole run.
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            Host.idle(50);
        }
    }

    /** Page-call arguments: "strings", numbers, true/false, separated by commas outside quotes. */
    static Object[] parseArgs(String text) {
        List<Object> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ',';
            // A quote after a backslash doesn't toggle quoting; it is unescaped when the argument
            // is stored.
            if (c == '"' && (i == 0 || text.charAt(i - 1) != '\\')) {
                quoted = !quoted;
                current.append(c);
            } else if (c == ',' && !quoted) {
                String arg = current.toString().trim();
                current.setLength(0);
                // Empty arguments are dropped, so () gives no arguments.
                if (arg.isEmpty()) continue;
                if (arg.startsWith("\"")) args.add(arg.substring(1, arg.length() - 1).replace("\\\"", "\""));
                else if (arg.equals("true") || arg.equals("false")) args.add(Boolean.parseBoolean(arg));
                else args.add(arg.contains(".") ? (Object) Double.parseDouble(arg) : (Object) Long.parseLong(arg));
            } else {
                current.append(c);
            }
        }
        return args.toArray();
    }

    /** The TV provider's channels, each with its logo's size, and their preview programs. */
    static String channels(TvProvider provider) {
        StringBuilder out = new StringBuilder("tv provider:");
        try (android.database.Cursor channels = provider.query(android.media.tv.TvContract.Channels.CONTENT_URI, null, null, null, null)) {
            while (channels.moveToNext()) {
                long id = channels.getLong(channels.getColumnIndexOrThrow("_id"));
                // Each row is flattened to one line by collapsing whitespace.
                out.append("\n  channel ").append(android.database.DatabaseUtils.dumpCurrentRowToString(channels).replaceAll("\\s+", " "))
                        .append(" logo ").append(provider.logo(id).length()).append(" bytes");
            }
        }
        try (android.database.Cursor programs = provider.query(android.media.tv.TvContract.PreviewPrograms.CONTENT_URI, null, null, null, null)) {
            while (programs.moveToNext()) out.append("\n  program ").append(android.database.DatabaseUtils.dumpCurrentRowToString(programs).replaceAll("\\s+", " "));
        }
        return out.toString();
    }

    /** What the screen shows: the shown views that have an id or a text, and any dialog. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen:");
        // The focused view is named by its resource id, or by its class when it has none.
        View focus = activity.getWindow().getDecorView().findFocus();
        if (focus != null) out.append(" (focus: ").append(focus.getId() > 0 ? name(focus) : focus.getClass().getSimpleName()).append(")");
        if (activity.isFinishing()) out.append(" (activity finished)");
        describe(activity.getWindow().getDecorView(), 1, out);
        // Only the most recent dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog:");
            describe(dialog.getWindow().getDecorView(), 2, out);
        }
        return out.toString();
    }

    static void describe(View view, int depth, StringBuilder out) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // getId() > 0 excludes NO_ID and other non-positive ids; name may still return null, which
        // counts as no id.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // Views with no id, no text and that aren't a SurfaceView aren't printed, but their
        // children are still visited one level deeper, so indentation follows tree depth.
        if (id != null || (text != null && !text.isEmpty()) || view instanceof android.view.SurfaceView) {
            out.append('\n').append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            // Newlines are escaped so each view stays on one line.
            if (text != null && !text.isEmpty()) out.append(" \"").append(text.replace("\n", "\\n")).append('"');
            out.append(" ").append(view.getWidth()).append('x').append(view.getHeight());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    static String name(View view) {
        try {
            // Ids with no resource entry, such as ones generated at run time, throw here and give
            // null.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
