package app.util.functional;

import androidx.lifecycle.d0_2;

import d9.a_2;

import java.io.Serializable;

public final class LazyValue<T> implements Serializable  {

    public volatile Object value;
    public a_2<? extends T> initializer;
    public final Object lock;

    public LazyValue(a_2<? extends T> initializer) {
        this.initializer = initializer;
        // d0_2.X marks the uncomputed state. Any other stored value, null included, counts as
        // computed.
        this.value = d0_2.X;
        this.lock = this;
    }

    @Override
    public String toString() {
        return value != d0_2.X ? String.valueOf(getValue()): "Lazy value not initialized yet.";
    }

    /**
     * Lazy initialization
     * @return initialized T value
     */
    public final T getValue() {
        Object obj;
        // The volatile read skips the lock once a value is set. The second check inside the lock
        // keeps two threads from both running the initializer.
        if ((obj = value) != d0_2.X) {
            return (T) obj;
        } else {
            synchronized (lock) {
                if ((obj = value) != d0_2.X) {
                    return (T) obj;
                } else {
                    final a_2<? extends T> initializer = this.initializer;
                    e9.f_2.c(initializer);
                    // If the initializer throws, value stays unset and the initializer is kept, so
                    // the next call tries again.
                    obj = initializer.a();
                    value = obj;
                    // After a successful run the initializer is no longer referenced and never
                    // runs again.
                    this.initializer = null;
                    return (T) obj;
                }
            }
        }
    }

}
