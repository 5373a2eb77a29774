// Stand-in for RxJava's OnErrorNotImplementedException (obfuscated as e8.b_2): an error that no
// onError handler took.
package e8;

public final class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
