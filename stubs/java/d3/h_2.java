// Stand-in for MPAndroidChart's LineDataSet: o its entries, a its colors,
// x the fill color, h/i/m/z sizes, k/A/I/J drawing flags; N() count, V(i) entry, g0(e) takes an
// entry into the min/max, f0() recomputes them.
package d3;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final String label;
    public List<f_2> o;
    public List<Integer> a;
    public int x;
    public float h;
    public float i;
    public float m;
    public float z;
    public boolean k = true;
    public boolean A;
    public boolean I = true;
    public boolean J = true;
    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;

    public h_2(String label, List<f_2> entries) {
        this.label = label;
        this.o = entries != null ? entries : new ArrayList<>();
        this.a = new ArrayList<>();
        f0();
    }

    public int N() {
        return o.size();
    }

    public f_2 V(int index) {
        return o.get(index);
    }

    public void g0(f_2 entry) {
        yMin = Math.min(yMin, entry.y);
        yMax = Math.max(yMax, entry.y);
    }

    public void f0() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (f_2 entry : o) g0(entry);
    }
}
