// Stand-in for AndroidX WindowCompat's API 30 implementation: setDecorFitsSystemWindows.
package k0;

import android.view.Window;

public class i0_2 {
    public static void a(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
