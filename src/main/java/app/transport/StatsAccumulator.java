/*
 * Adds one sample with a given amount to a SessionHolder's per-stream stats. apply finds or
 * creates the Holder under a StatsKey of kind, id and tag in the batch's streams map, then raises
 * sampleCount by one and errorCount by amount. A null batch returns null, and new Holders come
 * from Holder.pool with started cleared.
 */
package app.transport;

import java.util.HashMap;

public final class StatsAccumulator implements RecycleQueue.Transformer {
    public final int amount;
    public final byte kind;
    public final byte[] id;
    public final byte[] tag;

    public StatsAccumulator(byte kind, byte[] id, byte[] tag, int amount) {
        this.kind = kind;
        this.id = id;
        this.tag = tag;
        this.amount = amount;
    }

    @Override
    public Object apply(Object object) {
        SessionHolder playbackEventBatch = (SessionHolder) object;
        if (playbackEventBatch == null) {
            return null;
        }

        Holder holder;
        StatsKey key = new StatsKey(this.kind, this.id, this.tag);
        HashMap statsMap = playbackEventBatch.streams;
        if (statsMap.containsKey(key)) {
            holder = (Holder) statsMap.get(key);
        } else {
            holder = (Holder) Holder.pool.get();
            holder.started.set(false);
            statsMap.put(key, holder);
        }

        holder.sampleCount += 1;
        holder.errorCount += this.amount;

        return playbackEventBatch;
    }
}
