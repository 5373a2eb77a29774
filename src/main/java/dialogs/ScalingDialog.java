/*
 * Inflates the scaling layout into itself and exposes its one single-choice list; the adapter, key
 * and selection listeners are all passed through to that list.
 */
package dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.zalvirex.smartbtv.R;

/** The player's scale menu: one list of scale types. */
public final class ScalingDialog extends FrameLayout {
    public final ListView listView;

    public ScalingDialog(Activity activity) {
        super(activity);
        // Attaching to this frame makes the inflated layout its child, so findViewById can find
        // the list.
        LayoutInflater.from(activity).inflate(R.layout.player_scaling_dialog, this, true);
        listView = findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** The menu's keys reach it from its focused list too (Back closes it). */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        // Also set on the list, because key events go to the focused view.
        listView.setOnKeyListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        listView.setOnItemSelectedListener(listener);
        // A click is routed to onItemSelected too, so the listener hears both a focus move and a
        // confirming click; the listener must not be null.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(parent, view, position, id));
    }
}
