/*
 * Click handler that builds the scale dialog and shows it as the fragment's menu in mode 0 only.
 * Every other mode ignores the click.
 */
package app.player.ui;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PlaybackClickListener
  implements View.OnClickListener
{
  public final PlayerBaseFragment fragment;
  public final int mode;

  public PlaybackClickListener(PlayerBaseFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  public void onClick(View v) {
    switch (this.mode) {
    default:
      break;
    case 0:

      // This case has no break, but it is the last one, so nothing falls through.
      this.fragment.showMenu(this.fragment.buildScaleDialog());
    }
  }
}
