// Stand-in for Material's SideSheetBehavior: o the sheet's view, t(view, state, animate) settles it
// into a state (3 expanded: in place; 5 hidden: moved out by its width), kept in state.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;
    public WeakReference<View> o;
    public int state = STATE_HIDDEN;

    public SideSheetBehavior(View sheet) {
        o = new WeakReference<>(sheet);
    }

    public void t(View sheet, int state, boolean animate) {
        this.state = state;
        sheet.setTranslationX(state == STATE_HIDDEN ? sheet.getWidth() : 0);
    }
}
