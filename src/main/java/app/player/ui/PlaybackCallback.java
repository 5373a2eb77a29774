package app.player.ui;

/** Playback hooks a host may give the player fragment; every one is optional. */
public interface PlaybackCallback {
}
