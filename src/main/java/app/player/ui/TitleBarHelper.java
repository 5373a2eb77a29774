/*
 * Inflates the player title bar and hands it to the object the activity returns from D(), keeping
 * a reference to the bar's title text. When D() returns null, no bar is built and title stays
 * null.
 */
package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.zalvirex.smartbtv.R;

public final class TitleBarHelper
{
  public final e.a_2 controls;
  public TextView title;

  public TitleBarHelper(e.g_2 activity)
  {
    this.controls = activity.D();

    if (this.controls != null) {
      View titleBar = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.player_action_title_bar, null);
      // Here 4 is View.INVISIBLE, so the bar starts hidden but still takes its layout space.
      titleBar.setVisibility(4);
      this.title = ((TextView)titleBar.findViewById(R.id.title));
      FrameLayout logo = (FrameLayout)titleBar.findViewById(R.id.logo);

      // 0x10 is ORed into the value read just before, so the bits already set are kept.
      int flags = ((e.a0_2)this.controls).e.p();
      ((e.a0_2)this.controls).e.n(flags | 0x10);
      titleBar.setLayoutParams(new e.a_2.a_3(-1));
      ((e.a0_2)this.controls).e.s(titleBar);
    }
  }
}
