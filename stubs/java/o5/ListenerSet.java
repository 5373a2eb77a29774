// Stand-in for ExoPlayer's ListenerSet: the player's listeners, each event handed to all of them on
// the application thread.
package o5;

import java.util.concurrent.CopyOnWriteArrayList;

import n3.g1_2;

public class ListenerSet {
    public interface Event {
        void invoke(g1_2.b_2 listener);
    }

    final CopyOnWriteArrayList<g1_2.b_2> listeners = new CopyOnWriteArrayList<>();
    boolean released;

    public void a(g1_2.b_2 listener) {
        if (!released) listeners.add(listener);
    }

    public void remove(g1_2.b_2 listener) {
        listeners.remove(listener);
    }

    /** sendEvent */
    public void e(int eventFlag, Event event) {
        // eventFlag is unused in this stub.
        for (g1_2.b_2 listener : listeners) event.invoke(listener);
    }

    /** release */
    public void d() {
        released = true;
        listeners.clear();
    }
}
