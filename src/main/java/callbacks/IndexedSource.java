package callbacks;

import api.UpdateRepository;

/** R8-merged single source 19: whether the update server can be reached at all. */
public final class IndexedSource implements b8.j_2 {
    public final int kind;

    public IndexedSource(int kind) {
        this.kind = kind;
    }

    @Override
    public void b(m8.a_2.a_3 emitter) {
        emitter.a(UpdateRepository.isServerReachable());
    }
}
