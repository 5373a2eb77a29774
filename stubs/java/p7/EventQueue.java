// Stand-in for the analytics client's queue (p7.EventQueue): events sent since the last flush;
// flush() writes them to the log. sent keeps the last flushed events for whoever reads them.
package p7;

import java.util.ArrayList;
import java.util.List;

public class EventQueue {
    static final List<PlaybackEvent> pending = new ArrayList<>();
    public static final List<PlaybackEvent> sent = new ArrayList<>();

    static synchronized void add(PlaybackEvent event) {
        pending.add(event);
    }

    public static synchronized void flush() {
        for (PlaybackEvent event : pending) {
            PlaybackEvent.log(event);
            sent.add(event);
        }
        pending.clear();
    }
}
