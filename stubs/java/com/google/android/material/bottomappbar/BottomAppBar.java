// Stand-in for Material's BottomAppBar: a toolbar with a FAB. l0 a menu waiting to replace the
// current one, k(menu) inflates one, o0 the FAB's end alignment mode; y(mode) the FAB's
// translation for a mode (0 centre, 1 end); B(menu view, mode, fab attached, menu changed) moves
// the menu away from an attached FAB at the end.
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.widget.ActionMenuView;
import android.widget.Toolbar;

/**
 * Extends the framework Toolbar, where Material's BottomAppBar extends AndroidX's Toolbar.
 */
public class BottomAppBar extends Toolbar {
    public static int o0 = 1;
    public int l0;

    public BottomAppBar(Context context) {
        super(context);
    }

    public void k(int menuResId) {
        inflateMenu(menuResId);
    }

    public float y(int fabAlignmentMode) {
        return fabAlignmentMode == o0 ? getWidth() / 2f - getHeight() : 0f;
    }

    public void B(ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached, boolean menuChanged) {
        menuView.setTranslationX(fabAlignmentMode == o0 && fabAttached ? menuView.getWidth() - getWidth() : 0f);
    }
}
