/*
 * Listener for playback events: time updates, play state, pause, completion, errors, fullscreen,
 * seeks and track changes. Start, prepared and playback pause have empty default bodies, so
 * implementers may leave them out.
 */
package app.player.ui;

import java.util.HashMap;

public interface PlayerCallbacks
{
  public abstract void onTimeChanged(int time);

  default void onPlaybackStart() {}

  public abstract void onPlayingChanged(boolean playing);

  public abstract void onPauseEvent();

  default void onPrepared() {}

  public abstract void onComplete();

  public abstract void onError(int what, int extra, String message);

  public abstract void onFullscreenChanged(boolean fullscreen);

  public abstract void onSeekTo(int position);

  default void onPlaybackPause() {}

  public abstract void onTracksChanged(int index, int indexSecondary, HashMap tracks);
}
