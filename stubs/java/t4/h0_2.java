// Stand-in for ExoPlayer's TrackGroupArray: i length, a(index) the group.
package t4;

import java.util.Arrays;
import java.util.List;

public class h0_2 {
    public static final h0_2 EMPTY = new h0_2();
    public final int i;
    final g0_2[] groups;

    public h0_2(g0_2... groups) {
        this.groups = groups;
        this.i = groups.length;
    }

    public g0_2 a(int index) {
        return groups[index];
    }

    public int indexOf(g0_2 group) {
        return Arrays.asList(groups).indexOf(group);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h0_2 && Arrays.equals(groups, ((h0_2) o).groups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(groups);
    }

    public static h0_2 of(List<g0_2> groups) {
        return new h0_2(groups.toArray(new g0_2[0]));
    }
}
