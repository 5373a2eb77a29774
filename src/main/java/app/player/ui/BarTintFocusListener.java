/*
 * Tints an ImageView with the focused or default player control color as focus moves onto or off
 * the watched view. The icon that is tinted need not be the view that takes focus.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import androidx.core.content.ContextCompat;
import info.zalvirex.smartbtv.R;

public final class BarTintFocusListener
  implements View.OnFocusChangeListener
{
  public final ImageView icon;
  public final PlayerBaseFragment fragment;

  public BarTintFocusListener(PlayerBaseFragment fragment, ImageView icon)
  {
    this.fragment = fragment;
    this.icon = icon;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    // The context is read on each focus change, and ContextCompat.getColor needs a non-null one,
    // so the fragment must be attached when focus moves.
    Context context = this.fragment.getContext();
    this.icon.setColorFilter(hasFocus ? ContextCompat.getColor(context, R.color.player_control_focused) : ContextCompat.getColor(context, R.color.player_control_default));
  }
}
