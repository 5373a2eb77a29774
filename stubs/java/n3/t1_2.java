// Stand-in for ExoPlayer's Tracks: i the track groups, each a_2 with its
// TrackGroup j and a() telling whether one of its tracks is selected.
package n3;

import java.util.List;

import t4.g0_2;
import z6.u;

public class t1_2 {
    public static final t1_2 EMPTY = new t1_2(z6.i0_2.m);
    public final u<a_2> i;

    @SuppressWarnings("unchecked")
    public t1_2(List<?> groups) {
        this.i = u.of((List<a_2>) groups);
    }

    public static final class a_2 {
        public final g0_2 j;
        public final int type;
        final boolean[] selected;

        public a_2(g0_2 group, int type, boolean[] selected) {
            this.j = group;
            this.type = type;
            this.selected = selected;
        }

        public boolean a() {
            for (boolean s : selected) if (s) return true;
            return false;
        }
    }
}
