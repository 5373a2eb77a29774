// Stand-in for ExoPlayer's DASH ServiceDescriptionElement (obfuscated as x4.l_2).
package x4;

public class l_2 {
}
