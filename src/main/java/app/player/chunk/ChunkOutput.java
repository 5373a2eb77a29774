/*
 * Wraps the sample queues given to the constructor; track finds one by its type field.
 */
package app.player.chunk;

import t4.SampleQueue;

/** The sample queues a chunk writes into, one per track type. */
public final class ChunkOutput {
    public final SampleQueue[] sampleQueues;

    public ChunkOutput(SampleQueue... sampleQueues) {
        this.sampleQueues = sampleQueues;
    }

    /** The queue of the track type. */
    public SampleQueue track(int trackType) {
        // A linear scan: with two queues of the same type the first one wins, and a type with no
        // queue throws.
        for (SampleQueue queue : sampleQueues) if (queue.type == trackType) return queue;
        throw new IllegalArgumentException("No sample queue for track type " + trackType);
    }
}
