package o1;

/**
 * A mutable pair the SDK keeps shared state in: the play-time counter (a the start time, b the
 * total in ms) and the HTTP client holder (a the log level, b the client).
 */
public final class ElapsedTimer {
    public Object a;
    public Object b;

    public ElapsedTimer(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
