/*
 * Click handler whose mode picks the action: mode 0 does nothing, and any other mode builds the
 * track dialog and shows it as the fragment's menu.
 */
package app.player.ui;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class ControlClickListener
  implements View.OnClickListener
{
  public final PlayerBaseFragment fragment;
  public final int mode;

  public ControlClickListener(PlayerBaseFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  public void onClick(View v) {
    switch (this.mode) {
    default:

      // A new dialog is built on each click, so it lists the tracks as they are at that moment.
      this.fragment.showMenu(this.fragment.buildTrackDialog());
      break;
    case 0:
      break;
    }
  }
}
