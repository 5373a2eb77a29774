// Stand-in for ExoPlayer's PlaybackException.
package n3;

/**
 * Records no timestamp, unlike ExoPlayer's PlaybackException.
 */
public class n_2 extends Exception {
    public final int errorCode;

    public n_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
