package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

/**
 * Ignores the view that changed focus.
 */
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
    // Always tints the fragment's playPauseButton, whichever view registered this listener.
    ImageView view = this.fragment.playPauseButton;
    Context context = this.fragment.getContext();
    view.setColorFilter(hasFocus ? o0.j_2.a(context) : androidx.appcompat.widget.t_2.y(context));
  }
}
