/*
 * Runnable that starts or stops playback on the presenter fragment, chosen by an int code fixed at
 * construction.
 */
package app.update;

import android.view.View;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerControlTask implements Runnable {
    public final int action;
    public final PlayerInteractor owner;

    public PlayerControlTask(PlayerInteractor playerInteractor, int action) {
        this.action = action;
        this.owner = playerInteractor;
    }

    @Override
    public final void run() {
        int action = this.action;
        PlayerInteractor playerInteractor = this.owner;
        switch (action) {
            // Code 0 starts playback; any other code stops it as a user exit, which in
            // VideoPlayerFragment.stopPlayback also sends the controller's status request, and
            // then hides the view.
            case 0:
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                playerInteractor.presenter.startPlayback();
                return;
            default:
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                VideoPlayerFragment videoPlayerFragment = playerInteractor.presenter;
                videoPlayerFragment.stopPlayback(PlayerBaseFragment.FinishReason.userExit);
                View view = videoPlayerFragment.getView();
                if (view != null) {
                    // 4 is View.INVISIBLE: the view keeps its layout space, and MagnetLoadTask
                    // makes it visible again on the next play.
                    view.setVisibility(4);
                }
                return;
        }
    }
}
