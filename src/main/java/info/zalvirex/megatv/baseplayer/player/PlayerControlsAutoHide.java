/*
 * Hides a player's on-screen controls after a period without interaction. A Runnable posted on a
 * Handler bound to the constructing thread's looper compares the time since lastInteractionTime
 * with PlayerBaseFragment.controlsTimeout. Unless playback is paused or hiding is suppressed, it
 * then calls hideControls. Hiding collapses the action bar reached through the TitleBarHelper and,
 * when autoHideEnabled, plays the fall animation on the controls view. The raise and fall
 * listeners set the shared animating flag, so a hide is not started during an animation.
 */
package info.zalvirex.megatv.baseplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import e.a0_2;

import info.zalvirex.smartbtv.R;

import app.player.ui.TitleBarHelper;

public final class PlayerControlsAutoHide {
    public final PlayerBaseFragment owner;
    public final View controlsView;
    public final TitleBarHelper controller;
    /**
     * Wall-clock milliseconds, compared against System.currentTimeMillis in hideRunnable.
     */
    public long lastInteractionTime;
    public final Integer hideDelayMs;
    public final Handler handler;
    public boolean running;
    public final Animation raiseAnimation;
    public final Animation fallAnimation;
    /**
     * Set by the raise and fall listeners while either animation plays; hideControls does nothing
     * while it is true.
     */
    public boolean animating;
    /**
     * When true, the timer tick skips hiding; hideControls resets it to false.
     */
    public boolean suppressed;
    public final LinearLayout.LayoutParams layoutParams;
    public boolean autoHideEnabled = true;
    public final Object lock = new Object();
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // The test is strictly greater: if controlsTimeout were 3000 and the last interaction
            // at 10000, a tick at 13001 hides the controls and one at 13000 does not.
            if (currentTime - lastInteractionTime > PlayerBaseFragment.controlsTimeout && isControlsShown()) {
                boolean paused = ((PlayerBaseFragment) owner).playerState == PlayerBaseFragment.PlayerState.Paused;
                if (!paused && !suppressed) {
                    hideControls();
                }
            }

            // The runnable re-posts itself after hideDelayMs (300 ms) only while running is false.
            if (!running) {
                handler.postDelayed(this, hideDelayMs);
            }
        }
    };

    public PlayerControlsAutoHide(PlayerBaseFragment fragment, View rootView, LinearLayout.LayoutParams layoutParams, TitleBarHelper controller, ControlsHideListener listener) {
        this.owner = fragment;
        this.controlsView = rootView;
        this.controller = controller;
        this.hideDelayMs = 300;
        this.handler = new Handler();
        this.running = true;
        this.layoutParams = layoutParams;
        this.raiseAnimation = AnimationUtils.loadAnimation(this.controlsView.getContext(), R.anim.raise);
        this.raiseAnimation.setAnimationListener(new RaiseAnimationListener(this, listener));
        this.fallAnimation = AnimationUtils.loadAnimation(this.controlsView.getContext(), R.anim.falling);
        this.fallAnimation.setAnimationListener(new FallAnimationListener(this, listener));
    }

    /**
     * Counts the controls as shown when the controls view is on screen. Otherwise it defers to the
     * action bar state held in the a0_2 object, and returns false when the controller has none.
     */
    public boolean isControlsShown() {
        if (this.controlsView != null && controlsView.isShown()) {
            return true;
        }

        boolean titleVisible = false;
        if (controller.controls != null) {
            // the action bar counts as shown while it is not fully hidden by its offset
            a0_2 supportController = (a0_2) controller.controls;
            // With a height of 120 px, an offset of 60 counts as visible and an offset of 120 as
            // hidden; a height of 0 counts as visible whatever the offset.
            int actionBarHeight = supportController.d.getHeight();
            titleVisible = supportController.t &&
                    (actionBarHeight == 0 || supportController.c.getActionBarHideOffset() < actionBarHeight);
        }

        return titleVisible;
    }

    @SuppressLint("RestrictedApi")
    public void setControlsVisible(boolean visible) {
        if (visible) {
            if (controller.controls != null) {
                a0_2 controls = (a0_2) controller.controls;

                if (controls.e.j() != null) {
                    controls.e.j().setVisibility(View.VISIBLE);
                }

                if (controls.q) {
                    controls.q = false;
                    controls.f(false);
                }
            }
        } else {
            if (controller.controls != null) {
                a0_2 controls = (a0_2) controller.controls;
                if (!controls.q) {
                    controls.q = true;
                    controls.f(false);
                }
            }
        }
    }

    public void hideControls() {
        // Every hide attempt, including one from the timer, clears suppression first, even when
        // nothing ends up hidden.
        suppressed = false;
        if (isControlsShown() && !animating) {
            setControlsVisible(false);

            if (autoHideEnabled) {
                Context context = controlsView.getContext();
                // 85 dp converted to pixels for this screen, for example 255 px at density 3.0; it
                // becomes the bottom margin before the fall animation starts.
                int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        85.0F,
                        context.getResources().getDisplayMetrics());
                layoutParams.setMargins(0, 0, 0, pixel);
                controlsView.startAnimation(fallAnimation);
            }
        }
    }

    /**
     * Called by the animation listeners when the fall or raise animation ends; both methods
     * default to doing nothing, so implementers override only what they need.
     */
    public interface ControlsHideListener {
        default void onControlsHide() {
        }
        default void onControlsShow() {
        }
    }

}
