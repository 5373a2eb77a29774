/*
 * Callback that, when handed a floating action button, moves it sideways to the offset the bottom
 * app bar's y method returns for the stored index, then passes a nested callback to the button's k
 * with true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationCallback extends FloatingActionButton.a_2 {

    public final BottomAppBar bottomAppBar;
    public final int index;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int index) {
        this.bottomAppBar = bottomAppBar;
        this.index = index;
    }

    @Override
    public final void a(FloatingActionButton fab) {
        fab.setTranslationX(this.bottomAppBar.y(this.index));
        fab.k(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bar = FabTranslationCallback.this.bottomAppBar;
                bar.getClass();
            }
        }, true);
    }
}
