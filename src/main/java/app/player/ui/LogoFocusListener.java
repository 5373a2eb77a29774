/*
 * Tints the fragment's play/pause button with the focused or default control color when the
 * watched view gains or loses focus, so the button shows focus on behalf of another view.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import androidx.core.content.ContextCompat;
import info.zalvirex.smartbtv.R;

public final class LogoFocusListener
  implements View.OnFocusChangeListener
{
  public final PlayerBaseFragment fragment;

  public LogoFocusListener(PlayerBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    // The button is read from the fragment at each change, so it must be set before any focus
    // event arrives.
    ImageView view = this.fragment.playPauseButton;
    Context context = this.fragment.getContext();
    view.setColorFilter(hasFocus ? ContextCompat.getColor(context, R.color.player_control_focused) : ContextCompat.getColor(context, R.color.player_control_default));
  }
}
