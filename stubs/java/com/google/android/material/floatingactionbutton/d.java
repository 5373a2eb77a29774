// Stand-in for Material's FloatingActionButtonImpl: the button q and its shadow
// delegate r; b whether a minimum touch target is kept; d_3 the elevation, e the hovered/focused and
// f the pressed translation Z; j the rotation last seen; the state sets C..H and the interpolator x
// its subclasses animate with. e() the elevation, f(rect) the padding its shadow needs; the other
// hooks do nothing here.
package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

public class d {
    public static final TimeInterpolator x = new LinearInterpolator();
    public static final int[] C = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] D = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] E = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] F = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] G = {android.R.attr.state_enabled};
    public static final int[] H = {};
    public final FloatingActionButton q;
    public final Object r;
    public boolean b;
    public float d_3;
    public float e;
    public float f;
    public float j;

    public d(FloatingActionButton button, Object shadowDelegate) {
        q = button;
        r = shadowDelegate;
    }

    public float e() {
        return d_3;
    }

    /** Room for the shadow on every side: the elevation with the pressed lift, rounded up. */
    public void f(Rect rect) {
        int padding = (int) Math.ceil(e() + f);
        rect.set(padding, padding, padding, padding);
    }

    public void g() {
    }

    public void h() {
    }

    public void i(int[] state) {
    }

    public void j(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
    }

    public void l() {
    }

    public void m() {
    }

    public void n() {
    }
}
