/*
 * Bridge exposing playback control to page JavaScript: every annotated method forwards to a
 * PlayerInterface, which PlayerInteractor implements, and returns its result unchanged. The two
 * size methods each set a layout mode and also return the matching Android LayoutParams constant,
 * so script can switch the mode and learn the value in one call. Equality and hashing depend only
 * on the wrapped interface, as in JsDevice.
 */
package app.update;

import android.webkit.JavascriptInterface;
import kotlin.jvm.internal.Intrinsics;

public final class JsPlayer {
    public final PlayerInterface playerInterface;

    public JsPlayer(PlayerInteractor playerInteractor) {
        this.playerInterface = playerInteractor;
    }

    @JavascriptInterface
    public final int MATCH_PARENT() {
        this.playerInterface.setMatchParent();
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @JavascriptInterface
    public final int WRAP_CONRENT() {
        this.playerInterface.setWrapContent();
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        return -2;
    }

    @JavascriptInterface
    public final void closeApp() {
        this.playerInterface.closeApp();
    }

    @JavascriptInterface
    public final int getCurrentPosition() {
        return this.playerInterface.getCurrentPosition();
    }

    @JavascriptInterface
    public final int getDuration() {
        return this.playerInterface.getDuration();
    }

    @JavascriptInterface
    public final String getState() {
        return this.playerInterface.getState();
    }

    @JavascriptInterface
    public final void pause() {
        this.playerInterface.pause();
    }

    @JavascriptInterface
    public final void playSource(String url, int startPosition, boolean autoStart, String sourceTag, int errorCode) {
        // Only url is null-checked; a null sourceTag from script is passed on unchecked.
        Intrinsics.checkNotNullParameter(url, "url");
        this.playerInterface.playSource(url, startPosition, autoStart, sourceTag, errorCode);
    }

    @JavascriptInterface
    public final void resume() {
        this.playerInterface.resume();
    }

    @JavascriptInterface
    public final void seekTo(int position) {
        this.playerInterface.seekTo(position);
    }

    @JavascriptInterface
    public final void setSurfacePosition(float x, float y, float width, float height) {
        // Position and size pass through unchanged, so any unit conversion or bounds check is up
        // to the implementation.
        this.playerInterface.setSurfacePosition(x, y, width, height);
    }

    @JavascriptInterface
    public final void setVisibilityDebugInfo(boolean visible) {
        this.playerInterface.setVisibilityDebugInfo(visible);
    }

    @JavascriptInterface
    public final void setVolume(float volume) {
        this.playerInterface.setVolume(volume);
    }

    @JavascriptInterface
    public final void stop() {
        this.playerInterface.stop();
    }

    public final String toString() {
        return "JsPlayer(jsPlayerInterface=" + this.playerInterface + ")";
    }

    public final int hashCode() {
        return this.playerInterface.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsPlayer)) {
            return false;
        }
        JsPlayer jsPlayer = (JsPlayer) obj;
        return Intrinsics.areEqual(this.playerInterface, jsPlayer.playerInterface);
    }
}
