/*
 * Handles D-pad keys on the player's seek bar. The fragment's handleKeyEvent runs first and
 * consumes the key when it returns true. Left and right scrub: while a key is down, the step size
 * comes from how long it has been held, and the time label shows the position the scrub would
 * reach. Releasing the key posts commitSeekRunnable after 1000 ms, and the next left or right
 * event cancels it. hideBlocked links the two key groups: it is set while scrubbing, and releasing
 * centre or Enter seeks to the current progress only if it is set, then clears it.
 */
package app.player.ui;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class SeekBarKeyListener implements View.OnKeyListener {
    public final PlayerBaseFragment fragment;
    public long lastEventTime;
    public final HidePreviewRunnable commitSeekRunnable;

    public SeekBarKeyListener(PlayerBaseFragment fragment) {
        this.fragment = fragment;
        // This is only a starting value; it is reset at the start of each press.
        lastEventTime = SystemClock.elapsedRealtime();
        commitSeekRunnable = new HidePreviewRunnable(19, fragment.seekBar);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (fragment.handleKeyEvent(keyCode, keyEvent)) return true;
        int keyAction = keyEvent.getAction();
        final boolean isKeyUp = keyAction == KeyEvent.ACTION_UP;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                fragment.seekBar.j.a();
                if (isKeyUp) {
                    if (fragment.hideBlocked) {
                        fragment.seekTo(fragment.seekBar.getProgress());
                    }
                    fragment.hideBlocked = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                final int increment;
                final long keyEventTime = SystemClock.elapsedRealtime();
                // Both the first event and the first repeat reset the base, so holding a key until
                // repeat 5 at 1200 ms after the press passes about 1200 to
                // getKeyProgressIncrement.
                if (keyEvent.getRepeatCount() <= 1) {
                    lastEventTime = keyEventTime;
                }
                // Removed on every left or right event, down or up, so only the post from the last
                // release can run.
                fragment.handler.removeCallbacks(commitSeekRunnable);
                if (!isKeyUp) {
                    fragment.hideBlocked = true;
                    increment = fragment.getKeyProgressIncrement(keyEventTime - lastEventTime);
                    fragment.seekBar.setKeyProgressIncrement(increment);
                    final int nextPosition = fragment.seekBar.getProgress() + increment * (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : +1);
                    // An out-of-range target leaves the label at the current progress; for
                    // example, progress 5000 with step 10000 moving left gives -5000, so 5000 is
                    // shown.
                    final int validatePosition = nextPosition < 0 || nextPosition > fragment.duration ? fragment.seekBar.getProgress() : nextPosition;
                    fragment.seekBar.j.c();
                    fragment.currentTimeView.setText(String.format("%s / %s", PlayerBaseFragment.formatTime(validatePosition), PlayerBaseFragment.formatTime(fragment.duration)));
                } else {
                    fragment.handler.postDelayed(commitSeekRunnable, 1000L);
                }
                break;
            default:
                return false;
        }

        // Returning false leaves the key unconsumed, so the seek bar's own key handling still runs
        // with the increment set above.
        return false;
    }
}
