/*
 * Key listener that opens the controls on the first D-pad up press while they are hidden and the
 * skip button is not shown. Every other key, and any up press not used this way, goes to the
 * fragment's handleKeyEvent.
 */
package app.player.ui;

import android.view.KeyEvent;
import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PlayerUpKeyListener
  implements View.OnKeyListener
{
  public final PlayerBaseFragment fragment;

  public PlayerUpKeyListener(PlayerBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    boolean keyConsumed = false;

    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      if (!this.fragment.controlsView.isControlsShown()) {
        // A repeat count below 1 ignores auto-repeats, and a visible skip button leaves D-pad up
        // to normal handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() < 1) && (!this.fragment.skipMenuButton.isShown()))
        {
          this.fragment.showControls();
          keyConsumed = true;
        }
      }
    }

    if (!keyConsumed) {
      keyConsumed = this.fragment.handleKeyEvent(keyCode, event);
    }

    return keyConsumed;
  }
}
