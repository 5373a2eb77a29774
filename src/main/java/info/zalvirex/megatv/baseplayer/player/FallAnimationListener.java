/*
 * Tracks the fall animation on the controls: while it runs, it marks the owning
 * PlayerControlsAutoHide as animating; when it ends, it takes the controls view out of layout,
 * clears the flag and notifies the optional hide listener.
 */
package info.zalvirex.megatv.baseplayer.player;

import android.view.View;
import android.view.animation.Animation;

public final class FallAnimationListener implements Animation.AnimationListener {
    public final PlayerControlsAutoHide owner;
    public final PlayerControlsAutoHide.ControlsHideListener listener;

    public FallAnimationListener(PlayerControlsAutoHide owner, PlayerControlsAutoHide.ControlsHideListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the controls stop taking layout space once the fall
        // finishes.
        owner.controlsView.setVisibility(View.GONE);
        owner.animating = false;
        if (listener != null) {
            listener.onControlsHide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
