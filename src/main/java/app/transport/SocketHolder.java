/*
 * Pooled marker whose closed flag lets SessionHolder.release return it only once.
 */
package app.transport;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SocketHolder {
    public final AtomicBoolean closed = new AtomicBoolean();

    public static final ValueCache<SocketHolder> POOL = new ValueCache<>(() -> new SocketHolder());

    public SocketHolder() {

    }
}
