// Stand-in for MPAndroidChart's Utils: c(dp) in pixels.
package k3;

import android.content.res.Resources;

public class f_2 {
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
