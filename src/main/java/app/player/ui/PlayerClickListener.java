/*
 * Click handler that toggles play and pause on the fragment when its mode is 0. Any other mode
 * does nothing.
 */
package app.player.ui;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PlayerClickListener
  implements View.OnClickListener
{
  public final PlayerBaseFragment fragment;
  public final int mode;

  public PlayerClickListener(PlayerBaseFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  public void onClick(View v) {
    switch (this.mode) {
    default:
      break;
    case 0:

      this.fragment.togglePlayPause();
      break;
    }
  }
}
