/*
 * One class answers three interfaces. get returns the stored target as it is, create wraps the
 * target, and a ignores the target.
 */
package n0;

import java.util.function.Supplier;

/**
 * Callbacks by kind: 0 supplies the player's load control, 7 makes the extractor picker over an
 * extractors factory, 8 makes a UDP data source for the player's udp:// sources.
 */
public final class d implements Supplier, t4.w.a_2, n5.j_2.a_2 {
    public final int kind;
    public final Object target;

    public d(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        return target;
    }

    @Override
    public t4.w create() {
        // Casts target to w3.ExtractorsFactory, so this only works on instances built with such a
        // target.
        return new t4.w((w3.ExtractorsFactory) target);
    }

    @Override
    public n5.DataSource a() {
        // Returns a new UdpDataSource on every call.
        return new n5.UdpDataSource();
    }
}
