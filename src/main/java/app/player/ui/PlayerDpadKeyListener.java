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
    if (PlayerBaseFragment.controlsTimeout != null);
    PlayerBaseFragment playerBaseFragment = this.fragment;

    boolean keyConsumed = false;

    // 23 is DPAD_CENTER and 1 is ACTION_UP. It acts only while savedPosition is 0.
    if ((event.getAction() == 1) && (keyCode == 23) && (playerBaseFragment.savedPosition == 0))
    {
      playerBaseFragment.playPauseButton.requestFocus();
      playerBaseFragment.getCurrentPosition();
      keyConsumed = true;
    }
    else if ((keyCode == 19) && (event.getAction() == 0) && (event.getRepeatCount() < 1))
    {
      playerBaseFragment.showControls();
      keyConsumed = true;
    }

    // Returns false when nothing matched, so default handling continues.
    return keyConsumed;
  }
}
