/*
 * Key listener with three modes. Mode 0 swallows D-pad center and hands other keys to the root
 * layout. Mode 1 first lets the overlay handler take media next/previous and back/escape releases,
 * then focuses the seek bar or play/pause and passes the key to the fragment. Other modes close
 * the menu on a back or escape release.
 */
package app.player.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import info.zalvirex.megatv.baseplayer.TestMainActivity;
import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PlayerKeyListener
  implements View.OnKeyListener
{
  public final PlayerBaseFragment fragment;
  public final int mode;

  public PlayerKeyListener(PlayerBaseFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event) {
    switch (this.mode) {
    case 0:
      // DPAD_CENTER is consumed on both down and up, and the position read on up is discarded.
      if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (this.fragment.savedPosition == 0))
          this.fragment.getCurrentPosition();
        return true;
      } else {
        // Focus moves to the root layout before the event is dispatched there, so later keys also
        // start from it. The dispatch result decides whether the key counts as consumed.
        this.fragment.rootLayout.requestFocus();
        return this.fragment.rootLayout.dispatchKeyEvent(event);
      }
    case 1:
      OverlayListener listener = this.fragment.overlayListener;
      if (listener != null) {
        // Key handling of the test activity's overlay handler
        TestMainActivity.OverlayHandler handler = (TestMainActivity.OverlayHandler) listener;
        boolean skipKeysHandled = false;
        // Only releases are checked, so down events of these keys always reach the fragment's
        // handler below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_MEDIA_NEXT:
            Log.d("info.zalvirex.megatv.baseplayer.TestMainActivity",
                    "KeyEvent.KEYCODE_MEDIA_NEXT");
            // Next and previous are only logged, yet they still count as handled and stop any
            // further processing.
            skipKeysHandled = true;
            break;
          case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            Log.d("info.zalvirex.megatv.baseplayer.TestMainActivity",
                    "KeyEvent.KEYCODE_MEDIA_PREVIOUS");
            skipKeysHandled = true;
            break;
          case KeyEvent.KEYCODE_ESCAPE:
          case KeyEvent.KEYCODE_BACK:
            // Back and escape are consumed only if the activity's own dispatch reports them
            // handled; otherwise they fall through to the fragment.
            skipKeysHandled = handler.activity.dispatchKeyEvent(event);
            break;
          default:
            break;
          }
        }
        if (skipKeysHandled) return true;
      }
      // With a duration of 0, play/pause gets focus instead of the seek bar before the key is
      // handled.
      if (this.fragment.duration == 0)
        this.fragment.playPauseButton.requestFocus();
      else {
        this.fragment.seekBar.requestFocus();
      }
      // The fragment's result decides whether the key counts as consumed.
      return this.fragment.handleKeyEvent(keyCode, event);
    default:
      // Back or Escape closes the menu on ACTION_UP. Down events return false.
      if ((event.getAction() == KeyEvent.ACTION_UP) && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE))) {
        this.fragment.hideMenu();
        return true;
      }
      return false;
    }
  }
}
