package info.zalvirex.smartbtv;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import e9.f_2;

public final class ConsoleLogClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        f_2.f("consoleMessage", consoleMessage);
        Log.d(
            "Chrome",
            consoleMessage.messageLevel() + " " +
                consoleMessage.sourceId() + ":" +
                consoleMessage.lineNumber() + " " +
                consoleMessage.message());
        return true;
    }
}
