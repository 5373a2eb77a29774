/*
 * Clears the fragment's hideBlocked flag each time the system UI visibility changes to any nonzero
 * set of flags.
 */
package app.player.ui;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class ControlsVisibilityListener
  implements View.OnSystemUiVisibilityChangeListener
{
  public final PlayerBaseFragment fragment;

  public ControlsVisibilityListener(PlayerBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onSystemUiVisibilityChange(int visibility) {
    // A value of 0 means no system UI flags are set, and in that case hideBlocked is left
    // unchanged.
    if (visibility != 0)
      this.fragment.hideBlocked = false;
  }
}
