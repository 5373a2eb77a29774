// Stand-in for ExoPlayer's MediaMetadata (obfuscated as n3.o0_2); the stand-in reads no metadata.
package n3;

public class o0_2 {
    public static final o0_2 EMPTY = new o0_2();
}
