// Stand-in for RxJava's OnErrorNotImplementedException: an error that no
// onError handler took.
package e8;

public final class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
