// Stand-in for AndroidX core-splashscreen's SplashScreen.Impl31; the stand-in
// draws the same splash view on every API level.
package h0;

import android.app.Activity;

public class j_2 extends l_2 {
    public j_2(Activity activity) {
        super(activity);
    }
}
