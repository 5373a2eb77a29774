/*
 * Animator callback that calls holder.a.d() once an animation ends. The start, cancel and repeat
 * callbacks only check their argument for null and do nothing else.
 */
package info.zalvirex.smartbtv;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

import h0.o_2;

public final class DismissAnimatorListener implements Animator.AnimatorListener {
    public final o_2 holder;

    public DismissAnimatorListener(o_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Animator calls onAnimationEnd after onAnimationCancel when an animation is cancelled, so
        // this also runs after a cancel.
        holder.a.d();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
