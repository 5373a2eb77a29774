package app.player.ui;

import java.util.HashMap;

/**
 * Player events for the host. onTracksChanged passes primary and secondary indexes with the raw
 * track map.
 */
public interface PlayerCallbacks
{
  public abstract void onTimeChanged(int time);

  public abstract void onStart();

  public abstract void onPlayingChanged(boolean playing);

  public abstract void onPause();

  public abstract void onComplete();

  public abstract void onError(int what, int extra, String message);

  public abstract void onFullscreenChanged(boolean fullscreen);

  public abstract void onSeekTo(int position);

  public abstract void onStop();

  public abstract void onTracksChanged(int index, int indexSecondary, HashMap tracks);
}
