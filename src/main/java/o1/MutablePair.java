/*
 * Two public, untyped, unsynchronized fields. Callers cast them and must coordinate access
 * themselves.
 */
package o1;

/**
 * A mutable pair the SDK keeps shared state in: the play-time counter (first the start time,
 * second the total in ms) and the HTTP client holder (first the log level, second the client).
 */
public final class MutablePair {
    public Object first;
    public Object second;

    public MutablePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
