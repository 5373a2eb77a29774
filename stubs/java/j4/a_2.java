// Stand-in for ExoPlayer's Metadata (obfuscated as j4.a_2); the stand-in emits none.
package j4;

public class a_2 {
}
