/*
 * Renders each track as a list row showing a one-based number and the track's label through a
 * formatted string resource. It also marks the row that matches the ListView's checked position.
 */
package info.zalvirex.megatv.baseplayer.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import app.player.ui.ArrayItemAdapter;

import info.zalvirex.smartbtv.R;

import java.util.ArrayList;

public final class TrackAdapter extends ArrayItemAdapter<TrackSelection.Track> {

    public final LayoutInflater inflater;

    public TrackAdapter(q_2 context, ArrayList<TrackSelection.Track> items) {
        super(context, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @TargetApi(16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused by the list, so only a missing row is inflated. The mark and text are
        // set again on every call so that a reused row does not keep old values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.player_track_row, parent, false);
        }

        if (convertView == null) {
            Log.e("e", "convertView == null");
            return null;
        }

        // The parent must be a ListView for this cast. INVISIBLE keeps the mark's space so row
        // text stays aligned. Position 2 is shown with number 3.
        final int checkedItem = ((ListView) parent).getCheckedItemPosition();
        convertView.findViewById(R.id.markItem).setVisibility(position == checkedItem ? View.VISIBLE : View.INVISIBLE);

        ((TextView)convertView.findViewById(R.id.text)).setText(
                String.format(getContext().getString(R.string.content_player_episode), position + 1, getItem(position).fullLabel));

        return convertView;
    }

}
