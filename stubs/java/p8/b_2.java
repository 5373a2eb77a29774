// Stand-in for RxJava's ExceptionHelper: a(t) wraps a checked error to throw.
package p8;

public final class b_2 {
    /** An Error is thrown, a RuntimeException returned as it is, anything else wrapped. */
    public static RuntimeException a(Throwable error) {
        if (error instanceof Error) throw (Error) error;
        if (error instanceof RuntimeException) return (RuntimeException) error;
        return new RuntimeException(error);
    }
}
