// Stand-in for MPAndroidChart's ChartData: b(i) a data set.
package d3;

import java.util.List;

public class d {
    public final List<h_2> sets;

    public d(List<h_2> sets) {
        this.sets = sets;
    }

    public h_2 b(int index) {
        return sets.get(index);
    }
}
