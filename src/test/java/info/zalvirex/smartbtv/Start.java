package info.zalvirex.smartbtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import info.zalvirex.megatv.baseplayer.TestMainActivity;

import standin.DcClient;

/**
 * The README's start: launches the app under Robolectric and plays the host's part, step by step.
 * -Dapp=main (default) or test; -Durl=... (the url extra); -Dlink=content://... (a deep link);
 * -Dsteps="step;step;..." where a step is a page call (Player.pause(), Device.getMac(),
 * HomeScreenContent.update("{...}")), wait:MS, key:NAME or key:NAME:hold, pause, resume, stop,
 * start, back, destroy, broadcast:ACTION, or screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class Start {
    ActivityController<? extends Activity> controller;

    static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    @Test
    public void run() throws Exception {
        RecordingWebView.onScript = script -> print("js: " + script);
        java.io.File shared = java.nio.file.Files.createTempDirectory("shared").toFile();
        java.io.File sample = new java.io.File(shared, "sample.ts");
        java.nio.file.Files.write(sample.toPath(), TsStream.of(30));
        Host.server().file("/sample.ts", sample);
        if (System.getProperty("serve") != null) Host.server().root(shared = new java.io.File(System.getProperty("serve")));
        DcClient.install(RuntimeEnvironment.getApplication().getFilesDir(), shared);
        print("sample.ts: " + sample.length() + " bytes; dc_client shares " + shared);
        Host.device();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        java.io.File machineId = new java.io.File("/etc/machine-id");
        if (machineId.canRead()) {
            String id = new String(java.nio.file.Files.readAllBytes(machineId.toPath())).trim();
            android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, id.substring(0, Math.min(16, id.length())));
        }
        Intent intent;
        if ("test".equals(System.getProperty("app"))) {
            intent = new Intent(RuntimeEnvironment.getApplication(), TestMainActivity.class);
            controller = Robolectric.buildActivity(TestMainActivity.class, intent);
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            if (System.getProperty("url") != null) intent.putExtra("url", System.getProperty("url"));
            if (System.getProperty("link") != null) intent.setData(Uri.parse(System.getProperty("link")));
            controller = Robolectric.buildActivity(MainActivity.class, intent);
        }
        print("launch " + intent.getComponent().getShortClassName() + (intent.getData() != null ? " " + intent.getData() : ""));
        controller.setup();
        Activity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view);
        if (webView != null) {
            print("loaded: " + shadowOf(webView).getLastLoadedUrl());
            print("page objects: Player, Device, HomeScreenContent = " + (shadowOf(webView).getJavascriptInterface("Player") != null) + ", "
                    + (shadowOf(webView).getJavascriptInterface("Device") != null) + ", " + (shadowOf(webView).getJavascriptInterface("HomeScreenContent") != null));
        }
        Host.idle(100);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            print("> " + step);
            perform(step, activity, webView);
        }
        print(describe(activity));
        DcClient.stopAll();
    }

    void perform(String step, Activity activity, WebView webView) throws Exception {
        if (step.startsWith("wait:")) {
            Host.idle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("key:")) {
            String[] parts = step.substring(4).split(":");
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + parts[0]);
            long now = android.os.SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            if (parts.length > 1 && parts[1].equals("hold")) {
                for (int repeat = 1; repeat <= 13; repeat++) {
                    Host.idle(50);
                    activity.dispatchKeyEvent(new KeyEvent(now, android.os.SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, repeat));
                }
            }
            activity.dispatchKeyEvent(new KeyEvent(now, android.os.SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            Host.idle(50);
        } else if (step.startsWith("broadcast:")) {
            Intent broadcast = new Intent(step.substring(10)).setPackage(activity.getPackageName());
            activity.sendBroadcast(broadcast);
            Host.idle(50);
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
            switch (step) {
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                case "stop": controller.stop(); break;
                case "start": controller.restart(); break;
                case "destroy": controller.pause().stop().destroy(); break;
                case "back": activity.onBackPressed(); break;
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
            if (c == '"' && (i == 0 || text.charAt(i - 1) != '\\')) {
                quoted = !quoted;
                current.append(c);
            } else if (c == ',' && !quoted) {
                String arg = current.toString().trim();
                current.setLength(0);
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

    /** What the screen shows: the shown views that have an id or a text, and any dialog. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen:");
        if (activity.isFinishing()) out.append(" (activity finished)");
        describe(activity.getWindow().getDecorView(), 1, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog:");
            describe(dialog.getWindow().getDecorView(), 2, out);
        }
        return out.toString();
    }

    static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            out.append('\n').append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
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
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
