/*
 * Turns player callbacks into calls to global JavaScript functions in a WebView page, one script
 * per event, with the results ignored. Several callbacks map to page functions of other names:
 * onFullscreenChanged to onPlayerFinishedEvent, onComplete to onPlayerResumeEvent, onTimeChanged
 * to onPlayerSeekCompleteEvent and onTracksChanged to onPlayerStartedEvent. evaluateJavascript has
 * to run on the WebView's UI thread, so these callbacks are expected there.
 */
package app.update;

import android.util.Log;
import android.webkit.WebView;

import app.player.ui.PlayerCallbacks;

import java.util.HashMap;

import org.json.JSONObject;

public final class WebViewPlayerListener implements PlayerCallbacks {
    public final WebView webView;

    public WebViewPlayerListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onError(int code, int extra, String error) {
        // The error text is JSON-quoted so quotes or line breaks in it cannot break the script;
        // for error bad, code 1 and extra 2 the script is onPlayerErrorEvent("bad", 1, 2);.
        String script = "onPlayerErrorEvent(" + JSONObject.quote(error) + ", " + code + ", " + extra + ");";
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void onFullscreenChanged(boolean finished) {
        Log.d("PlayerEventChanged", "onFinishedEvent: ");
        // Booleans concatenate as true or false, which are valid JavaScript literals.
        String script = "onPlayerFinishedEvent(" + finished + ");";
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void onPauseEvent() {
        this.webView.evaluateJavascript("onPlayerPauseEvent();", null);
    }

    @Override
    public final void onPlayingChanged(boolean buffering) {
        String script = "onPlayerBufferingEvent(" + buffering + ");";
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void onSeekTo(int position) {
        String script = "onPlayerUpdatePositionEvent(" + position + ");";
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void onPrepared() {
        this.webView.evaluateJavascript("onPlayerPreparedEvent();", null);
    }

    @Override
    public final void onComplete() {
        this.webView.evaluateJavascript("onPlayerResumeEvent();", null);
    }

    @Override
    public final void onTimeChanged(int position) {
        String script = "onPlayerSeekCompleteEvent(" + position + ");";
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void onTracksChanged(int position, int duration, HashMap extras) {
        // The extras map is not passed to the page.
        String script = "onPlayerStartedEvent(" + position + ", " + duration + ");";
        this.webView.evaluateJavascript(script, null);
    }
}
