package app.transport;

public final class ValueCache<T> {

    public final RecycleQueue<T> cache;
    public final ValueSource<T> fallback;

    /**
     * A queued value is reused; only when the queue is empty is a fresh one loaded.
     */
    public final T get() {
        T s = cache.poll();
        return s == null ? fallback.load() : s;
    }

    public ValueCache(ValueSource<T> valueSource) {
        fallback = valueSource;
        cache = new RecycleQueue<>();
    }

    public interface ValueSource<T> {

        T load();
    }
}
