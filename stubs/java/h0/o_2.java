// Stand-in for AndroidX core-splashscreen's SplashScreenViewProvider: a.d() removes the splash view.
package h0;

import android.view.View;
import android.view.ViewGroup;

public class o_2 {
    public final ViewImpl a;

    o_2(View view) {
        a = new ViewImpl(view);
    }

    public View getView() {
        return a.view;
    }

    public static final class ViewImpl {
        final View view;

        ViewImpl(View view) {
            this.view = view;
        }

        /** remove */
        public void d() {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
