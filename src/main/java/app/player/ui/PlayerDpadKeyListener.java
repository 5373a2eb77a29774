/*
 * Key listener that handles a D-pad center release by focusing play/pause and opens the controls
 * on a fresh D-pad up press. It returns false for every other key so it goes on unconsumed.
 */
package app.player.ui;

import android.view.KeyEvent;
import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PlayerDpadKeyListener
  implements View.OnKeyListener
{
  public final PlayerBaseFragment fragment;

  public PlayerDpadKeyListener(PlayerBaseFragment fragment)
  {
    this.fragment = fragment; }

  public boolean onKey(View v, int keyCode, KeyEvent event) {
    PlayerBaseFragment playerBaseFragment = this.fragment;

    boolean keyConsumed = false;

    // DPAD_CENTER released acts only while savedPosition is 0.
    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (playerBaseFragment.savedPosition == 0))
    {
      // Moves focus to play/pause; the value returned by getCurrentPosition on the next line is
      // not used.
      playerBaseFragment.playPauseButton.requestFocus();
      playerBaseFragment.getCurrentPosition();
      keyConsumed = true;
    }
    else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() < 1))
    {
      // A repeat count below 1 means only the first down event of a held key opens the controls,
      // not its auto-repeats.
      playerBaseFragment.showControls();
      keyConsumed = true;
    }

    return keyConsumed;
  }
}
