/*
 * A concrete player fragment whose hook overrides all do nothing, so only the behaviour of
 * PlayerBaseFragment runs.
 */
package info.zalvirex.megatv.baseplayer.player;

/**
 * The native player with its own controls, as TestMainActivity shows it (test_activity_main): the
 * base fragment as it is, its root keeping the focus that the keys reach it through. The hooks
 * have nothing to add here.
 */
public final class PlayerFragment extends PlayerBaseFragment {
    /**
     * Every override here is empty and final, so no subclass can add steps to these hooks.
     */
    @Override
    public final void initPlaybackControls() {
    }

    @Override
    public final void initMenuControls() {
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void setupFocusLinks() {
    }

    @Override
    public final void initPlayer() {
    }

    @Override
    public final void prepareTrackMenu() {
    }

    @Override
    public final void resetVideoScale() {
    }

    @Override
    public final void resetPlaybackUi() {
    }

    @Override
    public final void showSeriesList() {
    }

    @Override
    public final void hideControls() {
    }
}
