/*
 * Supplies one player value to the emitter passed into b, chosen by a kind code fixed at
 * construction.
 */
package app.update;

import android.util.Log;

import b8.j_2;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerInfoReader implements j_2 {
    public final int kind;
    public final PlayerInteractor owner;

    public PlayerInfoReader(PlayerInteractor playerInteractor, int kind) {
        this.kind = kind;
        this.owner = playerInteractor;
    }

    @Override
    public final void b(m8.a_2.a_3 emitter) {
        int kind = this.kind;
        PlayerInteractor playerInteractor = this.owner;
        switch (kind) {
            // Kind 0 passes the presenter's playerState as text; any other kind logs the duration
            // field and passes it as it stands.
            case 0:
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                // toString is called on the state, so a null playerState throws here.
                emitter.a(playerInteractor.presenter.playerState.toString());
                return;
            default:
                Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
                PlayerBaseFragment playerBaseFragment = playerInteractor.presenter;
                Log.d("duration", "" + playerBaseFragment.duration);
                emitter.a(playerBaseFragment.duration);
                return;
        }
    }
}
