/*
 * A Robolectric shadow of WebView that fires the page-load callbacks on loadUrl and records every
 * script the app evaluates, in order, in a static list shared by all WebViews and tests. Callers
 * clear the list and lock it when reading; onScript lets Start print each script as it arrives.
 */
package info.zalvirex.smartbtv;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The host's WebView: it loads the pages it is given and keeps every script the app evaluates into them, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> scripts = new ArrayList<>();
    /**
     * Runs after the script is recorded and on the thread that evaluated it; the default does
     * nothing.
     */
    public static Consumer<String> onScript = script -> { };
    /** Whether the pages the app loads start and finish loading, as the host's WebView does. */
    public static boolean pagesLoad = true;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // With pagesLoad false no page-load callbacks fire, so the app never sees its page start
        // or finish.
        if (pagesLoad) performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // This is the same lock PlaybackTest.pageGot reads under.
        synchronized (scripts) {
            scripts.add(script);
        }
        onScript.accept(script);
        super.evaluateJavascript(script, callback);
    }
}
