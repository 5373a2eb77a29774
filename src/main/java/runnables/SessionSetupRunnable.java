/*
 * A Runnable that installs a new session object on the interactor's presenter.
 */
package runnables;

import app.update.CidUpdater;
import app.update.DeviceInteractor;

/** Gives the player a QoS session for the user id. */
public final class SessionSetupRunnable implements Runnable {
    public final DeviceInteractor interactor;
    public final int kind;
    public final String userId;

    public SessionSetupRunnable(DeviceInteractor interactor, int kind, String userId) {
        this.interactor = interactor;
        this.kind = kind;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Each run replaces presenter.vigoSession with a new CidUpdater built from the
        // interactor's context and userId.
        interactor.presenter.vigoSession = new CidUpdater(interactor.context, userId);
    }
}
