package runnables;

import app.update.CidUpdater;
import app.update.DeviceInteractor;

/** R8-merged runnable 12: gives the player a QoS session for the user id. */
public final class TargetedRunnable implements Runnable {
    public final DeviceInteractor interactor;
    public final int kind;
    public final String userId;

    public TargetedRunnable(DeviceInteractor interactor, int kind, String userId) {
        this.interactor = interactor;
        this.kind = kind;
        this.userId = userId;
    }

    @Override
    public void run() {
        interactor.presenter.vigoSession = new CidUpdater(interactor.context, userId);
    }
}
