/*
 * Holds the state the client tasks share: whether the client was started, the current request key,
 * and the Android context used to find the client's data directory.
 */
package app.renvotro;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class RenvoTroController {
    public static final int DEFAULT_ERROR = 0;

    static {
        String.format(Locale.US, "http://127.0.0.1:%d/debugInfo", 33000);
    }

    public boolean clientRunning;
    public StartClientTask startTask;
    public RequestKey requestInfo = null;
    public final Context context;

    public RenvoTroController(Context context) {
        this.context = context;
    }

    public final String buildUrl() {
        return String.format(Locale.US, "http://127.0.0.1:%d/%s/%d/%s", 33000,
                requestInfo.host, requestInfo.timestamp, Uri.encode(requestInfo.path));
    }

    public interface StatusCallback {
        void onStart();
        void onFinish();
    }

    public interface ProgressListener {
        void onUpdate();
    }
}
