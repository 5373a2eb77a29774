package app.update;

import playback.VideoPlayer;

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
        e9.f_2.f("this$0", playerInteractor);
        VideoPlayer mediaPlayer = playerInteractor.presenter.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume);
        }
    }
}
