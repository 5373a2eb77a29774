// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy: three attempts.
package n5;

public class s_2 implements z_2 {
    @Override
    public int minimumLoadableRetryCount(int dataType) {
        return 3;
    }
}
