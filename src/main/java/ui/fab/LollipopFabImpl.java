/*
 * Subclass of d for a FloatingActionButton that sets elevation and translation Z by hand on API 21
 * and through a StateListAnimator on later versions. j builds and installs that animator from the
 * three given values, while i applies values directly, but only on API 21, where j builds no
 * animator. f fills a padding rect under the same conditions that shouldPad tests, and e reports
 * q's elevation.
 */
package ui.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d;

import java.util.ArrayList;

public final class LollipopFabImpl extends d {
    /**
     * Starts null, so j builds an animator when q has none yet; afterwards j rebuilds only while q
     * still holds this one, leaving an animator set on q elsewhere in place.
     */
    public StateListAnimator stateListAnimator;

    public LollipopFabImpl(FloatingActionButton floatingActionButton, FloatingActionButton.b_2 shadowDelegate) {
        super(floatingActionButton, shadowDelegate);
    }

    @Override
    public final float e() {
        return this.q.getElevation();
    }

    @Override
    public final void f(Rect rect) {
        // The first branch defers to d's f; otherwise a negative size dimension gives equal
        // padding of half its magnitude, for example -48 gives 24 on each side, and anything else
        // gives zero.
        if (((FloatingActionButton.b_2) super.r).this$0.r) {
            super.f(rect);
        } else if (super.b && this.q.getSizeDimension() < 0) {
            int padding = (0 - this.q.getSizeDimension()) / 2;
            rect.set(padding, padding, padding, padding);
        } else {
            rect.set(0, 0, 0, 0);
        }

    }

    @Override
    public final void g() {
    }

    @Override
    public final void h() {
        this.n();
        throw null;
    }

    @Override
    public final void i(int[] state) {
        // Only API 21 sets these values here; later versions get them from the animator built in
        // j.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (this.q.isEnabled()) {
                this.q.setElevation(super.d_3);
                // Pressed takes precedence: pressed uses f, focused or hovered uses e, and neither
                // uses 0.
                if (this.q.isPressed()) {
                    this.q.setTranslationZ(super.f);
                } else if (!this.q.isFocused() && !this.q.isHovered()) {
                    this.q.setTranslationZ(0.0F);
                } else {
                    this.q.setTranslationZ(super.e);
                }
            } else {
                // A disabled button drops both elevation and translation Z to zero.
                this.q.setElevation(0.0F);
                this.q.setTranslationZ(0.0F);
            }
        }

    }

    @Override
    public final void j(float elevation, float translationZ, float firstStateTranslationZ) {
        int i;

        i = Build.VERSION.SDK_INT;
        if (i == Build.VERSION_CODES.LOLLIPOP) {
            // API 21 builds no animator; only the drawable state is refreshed.
            this.q.refreshDrawableState();
        } else if (this.q.getStateListAnimator() == this.stateListAnimator) {
            // A StateListAnimator plays the first state that matches, so the C set, using
            // firstStateTranslationZ, wins over D, E and F, which share translationZ.
            StateListAnimator animator = new StateListAnimator();
            AnimatorSet firstStateSet = this.createElevationAnimator(elevation, firstStateTranslationZ);
            animator.addState(d.C, firstStateSet);
            AnimatorSet secondStateSet = this.createElevationAnimator(elevation, translationZ);
            animator.addState(d.D, secondStateSet);
            AnimatorSet thirdStateSet = this.createElevationAnimator(elevation, translationZ);
            animator.addState(d.E, thirdStateSet);
            AnimatorSet fourthStateSet = this.createElevationAnimator(elevation, translationZ);
            animator.addState(d.F, fourthStateSet);
            // The G set applies the elevation at once, on API 22 to 24 animates translation Z to
            // its current value over 100 ms, then takes it to 0 over 100 ms, one step after
            // another.
            AnimatorSet enabledSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(this.q, "elevation", new float[]{elevation}).setDuration(0L));
            if (i >= Build.VERSION_CODES.LOLLIPOP_MR1 && i <= Build.VERSION_CODES.N) {
                animators.add(ObjectAnimator.ofFloat(this.q, View.TRANSLATION_Z, new float[]{this.q.getTranslationZ()}).setDuration(100L));
            }

            animators.add(ObjectAnimator.ofFloat(this.q, View.TRANSLATION_Z, new float[]{0.0F}).setDuration(100L));
            enabledSet.playSequentially(animators.toArray(new Animator[0]));
            enabledSet.setInterpolator(d.x);
            animator.addState(d.G, enabledSet);
            // The H state takes both elevation and translation Z to zero.
            AnimatorSet disabledSet = this.createElevationAnimator(0.0F, 0.0F);
            animator.addState(d.H, disabledSet);
            // Kept so the next j call sees q still holds this animator and replaces it.
            this.stateListAnimator = animator;
            this.q.setStateListAnimator(animator);
        }

        if (this.shouldPad()) {
            this.n();
            throw null;
        }

    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    /**
     * Sets elevation instantly (0 ms) and animates translation Z over 100 ms, both starting
     * together with interpolator x.
     */
    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        float[] values = new float[]{elevation};
        set.play(ObjectAnimator.ofFloat(this.q, "elevation", values).setDuration(0L)).with(ObjectAnimator.ofFloat(this.q, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L));
        set.setInterpolator(d.x);
        return set;
    }

    /**
     * True exactly when f does not take its zero-rect branch.
     */
    public final boolean shouldPad() {
        return ((FloatingActionButton.b_2) super.r).this$0.r || super.b && this.q.getSizeDimension() < 0;
    }
}
