/*
 * Computes a value on the first getValue call and returns the stored result from then on, using a
 * volatile field and double-checked locking on the instance itself. A null result is stored and
 * counts as computed. If the initializer throws, nothing is stored and the initializer is kept, so
 * the next call tries again.
 */
package app.util.functional;

import kotlin.UNINITIALIZED_VALUE;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue<T> implements Serializable  {

    /**
     * Volatile, so the unlocked read in getValue sees a value fully published by another thread.
     */
    public volatile Object value;
    public Function0<? extends T> initializer;
    public final Object lock;

    public LazyValue(Function0<? extends T> initializer) {
        this.initializer = initializer;
        // UNINITIALIZED_VALUE.INSTANCE marks the uncomputed state. Any other stored value, null included, counts as
        // computed.
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // The lock is the object itself, so code that synchronizes on this instance from outside
        // competes with initialization.
        this.lock = this;
    }

    @Override
    public String toString() {
        // Never starts the computation: getValue is called only after a value has been stored.
        return value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()): "Lazy value not initialized yet.";
    }

    /**
     * Lazy initialization
     * @return initialized T value
     */
    public final T getValue() {
        Object obj;
        if ((obj = value) != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) obj;
        } else {
            synchronized (lock) {
                // Checked again under the lock because another thread may have finished the
                // computation while this one waited.
                if ((obj = value) != UNINITIALIZED_VALUE.INSTANCE) {
                    return (T) obj;
                } else {
                    final Function0<? extends T> initializer = this.initializer;
                    Intrinsics.checkNotNull(initializer);
                    obj = initializer.invoke();
                    value = obj;
                    // Dropped only after a successful store, so the initializer and whatever it
                    // holds can be freed.
                    this.initializer = null;
                    return (T) obj;
                }
            }
        }
    }

}
