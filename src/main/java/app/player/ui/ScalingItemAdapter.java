/*
 * Adapter for the scaling menu. Each row shows a mark when it is the list's checked position, an
 * icon for its scale type, and the item's title. Because getView reads the checked position from
 * its parent, the adapter only works inside a ListView, and callers must update the checked item
 * and call notifyDataSetChanged for the mark to move.
 */
package app.player.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import info.zalvirex.megatv.baseplayer.player.TrackAdapter;
import info.zalvirex.smartbtv.R;

import java.util.ArrayList;

public final class ScalingItemAdapter extends ArrayItemAdapter<ScalingItem> {
    public static final String TAG = TrackAdapter.class.getSimpleName();
    public final LayoutInflater inflater;

    @TargetApi(16)
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated. A reused convertView keeps its old icon and mark until they
        // are set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scaling_item_row, parent, false);
        }

        if (convertView == null) {
            Log.e(TAG, "convertView == null");
            return null;
        }

        // The parent is cast to ListView, so using this adapter in any other AdapterView throws
        // ClassCastException.
        ListView listView = (ListView) parent;
        // INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned whether or not
        // a row is checked.
        convertView.findViewById(R.id.markItem)
                .setVisibility(position == listView.getCheckedItemPosition()
                        ? View.VISIBLE
                        : View.INVISIBLE);

        final View icon = convertView.findViewById(R.id.scaleTypeIcon);
        // Scale types: 0 = center, 1 = stretched, 2 = crop
        switch (getItem(position).scaleType) {
            // A scale type outside 0 to 2 sets no background, so a reused row keeps the icon it
            // showed before.
            case 0:
                icon.setBackground(getContext().getDrawable(R.drawable.ic_scaling_center));
                break;
            case 1:
                icon.setBackground(getContext().getDrawable(R.drawable.ic_scaling_stretched));
                break;
            case 2:
                icon.setBackground(getContext().getDrawable(R.drawable.ic_scaling_crop));
                break;
        }

        ((TextView) convertView.findViewById(R.id.text)).setText(((ScalingItem) getItem(position)).title);
        return convertView;
    }

    /**
     * The inflater is taken from the context given here, and rows are inflated with it.
     */
    public ScalingItemAdapter(Context context, ArrayList<ScalingItem> data) {
        super(context, data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
