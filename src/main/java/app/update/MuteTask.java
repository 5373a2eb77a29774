package app.update;


/**
 * Runs whatever thread it is posted to; setVisibilityDebugInfo posts it to the main looper, so
 * toggleDebugInfo is called there.
 */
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
        e9.f_2.f("this$0", playerInteractor);
        playerInteractor.presenter.toggleDebugInfo(z);
    }
}
