// Stand-in for ExoPlayer's CueGroup: the cues shown at one time.
package b5;

import java.util.List;

import z6.u;

public class c_2 {
    /** The EMPTY_TIME_ZERO constant, read as an int. */
    public static int j;
    public final u<Cue> cues;

    public c_2(List<Cue> cues) {
        this.cues = u.of(cues);
    }
}
