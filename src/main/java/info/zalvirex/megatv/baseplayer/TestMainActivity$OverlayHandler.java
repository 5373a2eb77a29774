package info.zalvirex.megatv.baseplayer;

import app.player.ui.OverlayListener;

/** The test activity's overlay in the player: Back and Escape released there go to the activity (this$0). */
public final class TestMainActivity$OverlayHandler implements OverlayListener {
    public final TestMainActivity this$0;

    public TestMainActivity$OverlayHandler(TestMainActivity activity) {
        this.this$0 = activity;
    }
}
