/*
 * Passes the buffering flag unchanged to the fragment's playerListener.onPlayingChanged; when no
 * listener is set, the change is dropped.
 */
package controls;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

/** Tells the fragment's player listener when the player starts and stops buffering. */
public final class BufferingIndicator {
    public final PlayerBaseFragment fragment;

    public BufferingIndicator(PlayerBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setBuffering(boolean buffering) {
        // The listener is read on each call, so one set later still receives later changes.
        if (fragment.playerListener != null) {
            fragment.playerListener.onPlayingChanged(buffering);
        }
    }
}
