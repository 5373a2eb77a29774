package listeners;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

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
        fragment.previousEpisodeButton.setColorFilter(hasFocus ? o0.j_2.a(fragment.getContext()) : androidx.appcompat.widget.t_2.y(fragment.getContext()));
    }
}
