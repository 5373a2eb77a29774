package callbacks;

import app.update.PlayerInteractor;

/** R8-merged single source 8: the player's current position. */
public final class TargetedSource implements b8.j_2 {
    public final int kind;
    public final PlayerInteractor interactor;

    public TargetedSource(int kind, PlayerInteractor interactor) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override
    public void b(m8.a_2.a_3 emitter) {
        emitter.a(interactor.presenter.getCurrentPosition());
    }
}
