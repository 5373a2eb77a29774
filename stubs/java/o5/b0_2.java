// Stand-in for ExoPlayer's Clock.
package o5;

public interface b0_2 {
    long elapsedRealtime();
}
