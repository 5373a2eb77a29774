/*
 * Focus listener with two modes. Mode 0 tints the next-episode button. Any other mode swaps the
 * seek bar background and, on focus loss, clears hideBlocked and runs the seek bar's j.a() with
 * preview turned off. Both branches of that mode then reset the bar's progress to the fragment's
 * currentPosition.
 */
package app.player.ui;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.smartbtv.R;
import androidx.core.content.ContextCompat;

public final class PlayerFocusListener
  implements View.OnFocusChangeListener
{
  public final PlayerBaseFragment fragment;
  public final int mode;

  public PlayerFocusListener(PlayerBaseFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  public void onFocusChange(View v, boolean hasFocus) {
    switch (this.mode) {
    case 0:
      if (hasFocus) {
        this.fragment.nextEpisodeButton.setColorFilter(ContextCompat.getColor(this.fragment.getContext(), R.color.player_control_focused));
      }
      else {
        this.fragment.nextEpisodeButton.setColorFilter(ContextCompat.getColor(this.fragment.getContext(), R.color.player_control_default));
      }
      break;
    default:
      if (hasFocus) {
        // While focused, the bar gets the focused background resolved against the context's theme.
        this.fragment.seekBar.setProgressDrawable(z.f_2.a_2.a(this.fragment.getResources(), R.drawable.player_seek_bar_bg_focused, this.fragment.getContext().getTheme()));
      }
      else {
        this.fragment.seekBar.setProgressDrawable(z.f_2.a_2.a(this.fragment.getResources(), R.drawable.player_seek_bar_bg_default, this.fragment.getContext().getTheme()));
        // Losing focus clears hideBlocked before the preview handling below.
        this.fragment.hideBlocked = false;
        // The preview flag and animation are turned off around the seekBar.j.a() call and then
        // restored to the saved value. The restore must come after the call, or preview would stay
        // disabled.
        boolean tempf = this.fragment.seekPreviewEnabled;
        this.fragment.seekPreviewEnabled = false;
        this.fragment.seekBar.setPreviewAnimationEnabled(false);
        this.fragment.seekBar.j.a();
        this.fragment.seekPreviewEnabled = tempf;

        this.fragment.seekBar.setPreviewAnimationEnabled(tempf);
      }
      // Runs on both gain and loss, so any progress moved on the bar is replaced by
      // currentPosition in both the primary and secondary track.
      this.fragment.seekBar.setProgress(this.fragment.currentPosition);
      this.fragment.seekBar.setSecondaryProgress(this.fragment.currentPosition);
      break;
    }
  }
}
