/*
 * Inflates a layout that holds two single-choice lists with headers. Lambdas fixed in the
 * constructor pass each click to the subtitleListener or audioListener field, and either field may
 * be set or replaced at any time.
 */
package dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import info.zalvirex.smartbtv.R;

/** The player's track menu: a subtitle list and an audio list, each click going to its listener. */
public final class TrackDialog extends FrameLayout {
    public final View subsHeader;
    public final ListView subsList;
    public final View audioHeader;
    public final ListView audioList;
    /**
     * Read on each click and skipped while null, so clicks before it is set do nothing.
     */
    public AdapterView.OnItemClickListener subtitleListener;
    public AdapterView.OnItemClickListener audioListener;

    public TrackDialog(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.player_track_dialog, this, true);
        subsHeader = findViewById(R.id.subs_header);
        subsList = findViewById(R.id.subs_list);
        audioHeader = findViewById(R.id.audio_header);
        audioList = findViewById(R.id.audio_list);
        // Single choice lets each list keep its chosen track checked.
        subsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        audioList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subsList.setOnItemClickListener((parent, view, position, id) -> {
            if (subtitleListener != null) subtitleListener.onItemClick(parent, view, position, id);
        });
        audioList.setOnItemClickListener((parent, view, position, id) -> {
            if (audioListener != null) audioListener.onItemClick(parent, view, position, id);
        });
    }

    /** The menu's keys reach it from its focused lists too (Back closes it). */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        // Both lists get the listener as well, because key events go to whichever list has focus,
        // not to this frame.
        subsList.setOnKeyListener(listener);
        audioList.setOnKeyListener(listener);
    }
}
