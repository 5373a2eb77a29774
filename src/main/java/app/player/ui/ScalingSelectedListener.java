/*
 * Item-selected listener for the scaling list. It applies the chosen scale type to the fragment at
 * once, then checks, selects and scrolls to that row and redraws the list so the check mark moves.
 * The items list must match the row order, since the position indexes it.
 */
package app.player.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.ArrayList;

public final class ScalingSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  public final PlayerBaseFragment fragment;
  public final ArrayList items;
  public final dialogs.ScalingDialog holder;

  public ScalingSelectedListener(PlayerBaseFragment fragment, ArrayList items, dialogs.ScalingDialog holder)
  {
    this.fragment = fragment;
    this.items = items;
    this.holder = holder;
  }

  public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
    this.fragment.setScaleType(((ScalingItem)this.items.get(position)).scaleType);

    // The adapter draws its mark from the checked position, so notifyDataSetChanged at the end is
    // needed to redraw rows with the new mark.
    this.holder.listView.setItemChecked(position, true);
    this.holder.listView.setSelection(position);
    this.holder.listView.smoothScrollToPosition(position);

    ((BaseAdapter)this.holder.listView.getAdapter()).notifyDataSetChanged();
  }

  /**
   * When the selection is cleared nothing is undone, and the last scale type stays in effect.
   */
  public void onNothingSelected(AdapterView<?> adapterView)
  {
  }
}
