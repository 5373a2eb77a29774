// Stand-in for ExoPlayer's LoadErrorHandlingPolicy: how many times a load
// may fail before the error is final.
package n5;

public interface z_2 {
    int minimumLoadableRetryCount(int dataType);
}
