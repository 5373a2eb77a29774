/*
 * Counterpart of the fall listener for the raise animation. It sets the owner's animating flag
 * while the animation runs; at the end it clears the flag and calls onControlsShow on the
 * listener, if one was given.
 */
package info.zalvirex.megatv.baseplayer.player;

import android.view.animation.Animation;

public final class RaiseAnimationListener implements Animation.AnimationListener {
    public final PlayerControlsAutoHide owner;
    public final PlayerControlsAutoHide.ControlsHideListener listener;

    public RaiseAnimationListener(PlayerControlsAutoHide owner, PlayerControlsAutoHide.ControlsHideListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the flag lets hideControls act again, since it skips while animating.
        owner.animating = false;
        if (listener != null) {
            listener.onControlsShow();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
