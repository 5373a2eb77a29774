/*
 * Pooled container for one session's channel and stream holders and its packet buffer. A holder
 * starts marked released, and release() returns each in-use member and then the holder itself to
 * their pools.
 */
package app.transport;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionHolder {
    public final HashMap channels;
    public final AtomicBoolean released;
    public final HashMap streams;
    public PacketBuffer buffer;

    public static final ValueCache<SessionHolder> POOL = new ValueCache<>(() -> new SessionHolder());

    public SessionHolder() {
        this.released = new AtomicBoolean();
        this.channels = new HashMap();
        this.streams = new HashMap();
        this.released.set(true);
    }

    /**
     * Only a holder whose flag was cleared is released, so a second call does nothing. Members are
     * pushed back only if their own flags flip, then the maps are cleared. buffer is left alone,
     * which is why PacketFinalizer recycles it first.
     */
    public void release() {
        if (!this.released.compareAndSet(false, true)) {
            return;
        }

        final HashMap channels = this.channels;
        for (final SocketHolder obj : (Collection<SocketHolder>) channels.values()) {
            if (obj.closed.compareAndSet(false, true)) {
                SocketHolder.POOL.queue.push(obj);
            }
        }
        channels.clear();

        final HashMap streams = this.streams;
        for (final Holder httpRequestHolder : (Collection<Holder>) streams.values()) {
            if (httpRequestHolder.started.compareAndSet(false, true)) {
                httpRequestHolder.sampleCount = 0;
                httpRequestHolder.errorCount = 0;
                Holder.pool.queue.push(httpRequestHolder);
            }
        }
        streams.clear();

        POOL.queue.push(this);
    }
}
