/*
 * Copies each JavaScript console message from a WebView into the debug log under tag Chrome, as
 * level, source:line, then text. For example, "ERROR index.js:12 boom".
 */
package info.zalvirex.smartbtv;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConsoleLogClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkNotNullParameter(consoleMessage, "consoleMessage");
        Log.d(
            "Chrome",
            consoleMessage.messageLevel() + " " +
                consoleMessage.sourceId() + ":" +
                consoleMessage.lineNumber() + " " +
                consoleMessage.message());
        // Returning true tells the WebView the message has been handled here.
        return true;
    }
}
