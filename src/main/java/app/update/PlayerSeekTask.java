/*
 * Runnable that seeks the presenter fragment of a PlayerInteractor to a position fixed at
 * construction, so the seek can be posted and run later.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerSeekTask implements Runnable {
    public final PlayerInteractor owner;
    public final int position;

    public PlayerSeekTask(PlayerInteractor playerInteractor, int position) {
        this.owner = playerInteractor;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerInteractor playerInteractor = this.owner;
        // A task built with a null owner throws here when run.
        Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
        playerInteractor.presenter.seekTo(this.position);
    }
}
