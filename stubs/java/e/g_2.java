// Stand-in for AndroidX's AppCompatActivity: D() = getSupportActionBar, here an
// adapter over the platform action bar of the activity's theme.
package e;

import android.app.ActionBar;

import androidx.fragment.app.q_2;

public class g_2 extends q_2 {
    private a0_2 supportActionBar;

    public a_2 D() {
        if (supportActionBar == null) {
            ActionBar bar = getActionBar();
            if (bar != null) supportActionBar = new a0_2(this, bar);
        }
        return supportActionBar;
    }
}
