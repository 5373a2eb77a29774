// Stand-in for the player's analytics client event (p7.PlaybackEvent): a named set of values that
// send() writes to the log as one line, queued for EventQueue.flush().
package p7;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlaybackEvent {
    public final String app;
    public final String version;
    public final Integer code;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public PlaybackEvent(String app, String version, Integer code) {
        this.app = app;
        this.version = version;
        this.code = code;
    }

    public PlaybackEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public void send() {
        EventQueue.add(this);
    }

    @Override
    public String toString() {
        return app + "/" + version + "(" + code + ") " + values;
    }

    static void log(PlaybackEvent event) {
        Log.i("PlaybackEvent", event.toString());
    }
}
