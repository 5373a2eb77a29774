// Stand-in for AndroidX's WindowDecorActionBar over the platform action bar:
// c = the overlay layout (hide offset), d = the bar's container view, e = the decor toolbar,
// t = showing, q = hidden by the app, f(animate) = apply the visibility.
package e;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class a0_2 extends a_2 {
    public final ActionBar bar;
    public final OverlayLayout c = new OverlayLayout();
    public final View d;
    public final DecorToolbar e = new DecorToolbar();
    public boolean t = true;
    public boolean q;

    a0_2(Activity activity, ActionBar bar) {
        this.bar = bar;
        int id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        View container = id != 0 ? activity.getWindow().getDecorView().findViewById(id) : null;
        d = container != null ? container : new View(activity);
    }

    public void f(boolean animate) {
        boolean show = !q;
        if (show == t) return;
        t = show;
        if (show) bar.show(); else bar.hide();
    }

    public final class OverlayLayout {
        public int getActionBarHideOffset() {
            return t ? 0 : d.getHeight();
        }
    }

    public final class DecorToolbar {
        private View customView;

        public View j() {
            return customView;
        }

        public int p() {
            return bar.getDisplayOptions();
        }

        public void n(int options) {
            bar.setDisplayOptions(options);
        }

        public void s(View view) {
            customView = view;
            bar.setCustomView(view);
        }
    }
}
