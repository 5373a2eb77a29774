/*
 * Animator listener that finishes a bottom app bar change once an animation has run to its end. A
 * cancel only sets a flag, and a cancelled run skips all of the end work. On a normal end, a
 * non-zero value in l0 is consumed first: the menu is cleared and k receives that value. B then
 * receives the menu view, the target index, the fab flag and whether the menu was replaced.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class FabAnimationListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int targetIndex;
    public final boolean showsFab;
    public boolean cancelled;

    public FabAnimationListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int targetIndex, boolean showsFab) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.targetIndex = targetIndex;
        this.showsFab = showsFab;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bottomAppBar;
            int pendingMenuResId = bottomAppBar.l0;
            boolean menuChanged = pendingMenuResId != 0;
            // l0 is zeroed before the menu is cleared and k runs, so a later end does not apply
            // the same value again.
            if (pendingMenuResId != 0) {
                bottomAppBar.l0 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.k(pendingMenuResId);
            }
            int targetIndex = this.targetIndex;
            boolean showsFab = this.showsFab;
            bottomAppBar.B(this.menuView, targetIndex, showsFab, menuChanged);
        }
    }
}
