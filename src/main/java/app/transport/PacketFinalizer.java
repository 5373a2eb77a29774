/*
 * Transformer that completes a session packet or discards an empty session. A holder with any
 * channels or streams gets two ints appended to its buffer: the parent's count of unique cells,
 * then the fixed value. The holder is then passed on. A holder with neither has its buffer
 * recycled and is released into the pools, and null is returned, as it is for a null input.
 */
package app.transport;

public final class PacketFinalizer implements RecycleQueue.Transformer {
    public final TelephonyReporter parent;
    public final int value;

    public PacketFinalizer(final TelephonyReporter apiTracker, final int i) {
        this.parent = apiTracker;
        this.value = i;
    }

    @Override
    public final Object apply(final Object o) {
        final SessionHolder sessionHolder = (SessionHolder) o;
        if (sessionHolder != null) {
            if (!sessionHolder.channels.isEmpty() || !sessionHolder.streams.isEmpty()) {
                sessionHolder.buffer.writeInt(this.parent.countUniqueCells());
                sessionHolder.buffer.writeInt(this.value);
                return sessionHolder;
            }
            // nothing to send: return everything to the pools
            sessionHolder.buffer.recycle();
            sessionHolder.release();
        }
        return null;
    }
}
