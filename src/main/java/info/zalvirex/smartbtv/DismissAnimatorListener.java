package info.zalvirex.smartbtv;

import android.animation.Animator;

import e9.f_2;

import h0.o_2;

public final class DismissAnimatorListener implements Animator.AnimatorListener {
    public final o_2 holder;

    public DismissAnimatorListener(o_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        f_2.f("animator", animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        f_2.f("animator", animator);
        holder.a.d();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        f_2.f("animator", animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        f_2.f("animator", animator);
    }
}
