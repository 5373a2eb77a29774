// Stand-in for MPAndroidChart's LineData: c() set count, a() recompute.
package d3;

import java.util.List;

public class g_2 extends d {
    @SuppressWarnings("unchecked")
    public g_2(List sets) {
        super(sets);
    }

    public int c() {
        return sets.size();
    }

    public void a() {
        for (h_2 set : sets) set.f0();
    }
}
