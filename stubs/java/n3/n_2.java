// Stand-in for ExoPlayer's PlaybackException (obfuscated as n3.n_2).
package n3;

public class n_2 extends Exception {
    public final int errorCode;

    public n_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
