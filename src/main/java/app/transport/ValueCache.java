/*
 * Hands out values, taking a queued one first and loading a new one from the fallback source when
 * the queue returns null.
 */
package app.transport;

public final class ValueCache<T> {

    public final RecycleQueue<T> queue;
    public final ValueSource<T> fallback;

    public final T get() {
        T s = queue.poll();
        return s == null ? fallback.load() : s;
    }

    public ValueCache(ValueSource<T> valueSource) {
        fallback = valueSource;
        queue = new RecycleQueue<>();
    }

    public interface ValueSource<T> {

        T load();
    }
}
