// Stand-in for MPAndroidChart's XAxis: a enabled, e text color, r grid dash effect.
package c3;

import android.graphics.DashPathEffect;

public class h_2 {
    public boolean a = true;
    public int e;
    public DashPathEffect r;
}
