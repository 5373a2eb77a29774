// Stand-in for AndroidX's Lifecycle: a(observer) adds an observer, which is told
// at once if its owner is already started.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class k_2 {
    final LifecycleOwner owner;
    final CopyOnWriteArrayList<DefaultLifecycleObserver> observers = new CopyOnWriteArrayList<>();
    boolean started;

    k_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * An observer added twice is kept twice and told twice in this stub; AndroidX's
     * LifecycleRegistry ignores the second add. AndroidX also replays every event up to the
     * current state, not just start.
     */
    public void a(DefaultLifecycleObserver observer) {
        observers.add(observer);
        if (started) observer.onStart(owner);
    }

    void setStarted(boolean started) {
        if (this.started == started) return;
        this.started = started;
        for (DefaultLifecycleObserver observer : observers) {
            if (started) observer.onStart(owner);
            else observer.onStop(owner);
        }
    }
}
