// Stand-in for ExoPlayer's Metadata; the stand-in emits none.
package j4;

public class a_2 {
}
