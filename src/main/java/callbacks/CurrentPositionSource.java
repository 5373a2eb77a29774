/*
 * Each call to b reads the position from the interactor's presenter at that moment and passes it
 * to emitter.a.
 */
package callbacks;

import app.update.PlayerInteractor;

/** The player's current position. */
public final class CurrentPositionSource implements b8.j_2 {
    public final int kind;
    public final PlayerInteractor interactor;

    public CurrentPositionSource(int kind, PlayerInteractor interactor) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override
    public void b(m8.a_2.a_3 emitter) {
        emitter.a(interactor.presenter.getCurrentPosition());
    }
}
