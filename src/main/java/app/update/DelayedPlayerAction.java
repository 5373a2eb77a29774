/*
 * Runnable that performs one of two deferred actions on a PlayerInteractor's presenter fragment,
 * chosen by an int code fixed at construction.
 */
package app.update;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedPlayerAction implements Runnable {
    public final int action;
    public final PlayerInteractor owner;

    public DelayedPlayerAction(PlayerInteractor playerInteractor, int action) {
        this.action = action;
        this.owner = playerInteractor;
    }

    @Override
    public final void run() {
        int action = this.action;
        PlayerInteractor playerInteractor = this.owner;
        // Action 0 finishes the hosting activity, and does nothing when the fragment is detached
        // and getActivity returns null; every other code, such as 1, pauses playback.
        switch (action) {
            case 0:
                // A task built with a null owner throws here when run.
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                Activity activity = playerInteractor.presenter.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                playerInteractor.presenter.pausePlayback();
                return;
        }
    }
}
