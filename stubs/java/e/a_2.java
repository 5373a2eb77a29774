// Stand-in for AndroidX's ActionBar, with its LayoutParams (a_3).
package e;

import android.app.ActionBar;

public abstract class a_2 {
    public static class a_3 extends ActionBar.LayoutParams {
        public a_3(int width) {
            super(width, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }
}
