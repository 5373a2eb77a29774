/*
 * A focus listener that changes the color filter of the fragment's previous-episode button.
 */
package listeners;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import androidx.core.content.ContextCompat;
import info.zalvirex.smartbtv.R;

/** Tints the previous-episode button by its focus. */
public final class PreviousEpisodeFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlayerBaseFragment fragment;

    public PreviousEpisodeFocusListener(int kind, PlayerBaseFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Always tints fragment.previousEpisodeButton, not the view passed in. Both colors are
        // looked up from the fragment's context on every focus change.
        fragment.previousEpisodeButton.setColorFilter(hasFocus ? ContextCompat.getColor(fragment.getContext(), R.color.player_control_focused) : ContextCompat.getColor(fragment.getContext(), R.color.player_control_default));
    }
}
