// Stand-in for ExoPlayer's AdaptiveTrackSelection as far as its Factory (b_2)
// is named; the stand-in selects one fixed track per group.
package l5;

public class a_2 {
    public static class b_2 {
    }
}
