package app.update;

import android.app.Activity;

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
        switch (action) {
            case 0:
                e9.f_2.f("this$0", playerInteractor);
                Activity activity = playerInteractor.presenter.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            default:
                e9.f_2.f("this$0", playerInteractor);
                playerInteractor.presenter.pausePlayback();
                return;
        }
    }
}
