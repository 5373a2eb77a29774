// Stand-in for ExoPlayer's PlaylistTimeline: one window per media source
// holder; n the window count, a(shuffle) the first window index (-1 when empty).
package n3;

import java.util.ArrayList;
import java.util.List;

public class i1_2 extends s1_2 {
    public final int n;
    public final List<a0_2.d> holders;

    public i1_2(List<a0_2.d> holders, t4.d0_2 shuffleOrder) {
        this.holders = new ArrayList<>(holders);
        this.n = holders.size();
    }

    @Override
    public int o() {
        return n;
    }

    /**
     * Shuffle is ignored here; ExoPlayer uses the shuffle order.
     */
    public int a(boolean shuffleModeEnabled) {
        return n == 0 ? -1 : 0;
    }
}
