/*
 * Posted to the main looper by PlayerInteractor.setVisibilityDebugInfo; it passes the visible flag
 * to the presenter's toggleDebugInfo on that thread.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;


public final class MuteTask implements Runnable {

    public final PlayerInteractor interactor;
    public final boolean visible;

    public MuteTask(PlayerInteractor playerInteractor, boolean z) {
        this.interactor = playerInteractor;
        this.visible = z;
    }

    @Override
    public final void run() {
        PlayerInteractor playerInteractor = this.interactor;
        boolean z = this.visible;
        Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
        playerInteractor.presenter.toggleDebugInfo(z);
    }
}
