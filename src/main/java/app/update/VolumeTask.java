/*
 * Runnable that applies a volume fixed at construction to the presenter's media player.
 */
package app.update;

import playback.VideoPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeTask implements Runnable {
    public final PlayerInteractor owner;
    public final float volume;

    public VolumeTask(PlayerInteractor playerInteractor, float volume) {
        this.owner = playerInteractor;
        this.volume = volume;
    }

    @Override
    public final void run() {
        PlayerInteractor playerInteractor = this.owner;
        Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
        VideoPlayer mediaPlayer = playerInteractor.presenter.mediaPlayer;
        // The player is null before playback and after VideoPlayerFragment.onStop releases it;
        // then the call is skipped and the volume is dropped, not kept for later.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume);
        }
    }
}
