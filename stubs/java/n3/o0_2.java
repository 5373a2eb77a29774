// Stand-in for ExoPlayer's MediaMetadata; the stand-in reads no metadata.
package n3;

public class o0_2 {
    public static final o0_2 EMPTY = new o0_2();
}
