package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

/**
 * Tints one icon by focus state. ControlTintFocusListener and BarTintFocusListener share this
 * logic.
 */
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
    // The context is fetched on every focus change, not cached.
    Context context = this.fragment.getContext();
    this.icon.setColorFilter(hasFocus ? o0.j_2.a(context) : androidx.appcompat.widget.t_2.y(context));
  }
}
