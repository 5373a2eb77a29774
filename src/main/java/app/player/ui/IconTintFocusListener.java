/*
 * Focus listener that shows focus by tinting a given icon: the focused control color while the
 * watched view holds focus, the default color once it loses it.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import androidx.core.content.ContextCompat;
import info.zalvirex.smartbtv.R;

public final class IconTintFocusListener
  implements View.OnFocusChangeListener
{
  public final ImageView icon;
  public final PlayerBaseFragment fragment;

  public IconTintFocusListener(PlayerBaseFragment fragment, ImageView icon)
  {
    this.fragment = fragment;
    this.icon = icon;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    // The context comes from the fragment at event time, and resolving the color needs a non-null
    // context, so the fragment must still be attached.
    Context context = this.fragment.getContext();
    this.icon.setColorFilter(hasFocus ? ContextCompat.getColor(context, R.color.player_control_focused) : ContextCompat.getColor(context, R.color.player_control_default));
  }
}
