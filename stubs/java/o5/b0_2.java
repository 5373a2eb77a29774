// Stand-in for ExoPlayer's Clock (obfuscated as o5.b0_2).
package o5;

public interface b0_2 {
    long elapsedRealtime();
}
