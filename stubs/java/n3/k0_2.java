// Stand-in for ExoPlayer's IllegalSeekPositionException (obfuscated as n3.k0_2).
package n3;

public class k0_2 extends IllegalStateException {
}
