/*
 * Each call to b runs the blocking socket check of UpdateRepository.isServerReachable and passes
 * the result to emitter.a.
 */
package callbacks;

import api.UpdateRepository;

/** Whether the update server can be reached at all. */
public final class ServerReachableSource implements b8.j_2 {
    public final int kind;

    public ServerReachableSource(int kind) {
        this.kind = kind;
    }

    @Override
    public void b(m8.a_2.a_3 emitter) {
        emitter.a(UpdateRepository.isServerReachable());
    }
}
