// Stand-in for ExoPlayer's DefaultAllocator: counts the bytes the sample queues hold.
package n5;

public class DefaultAllocator {
    long allocated;

    /**
     * Counts bytes only; no memory blocks are handed out.
     */
    public synchronized void allocate(long bytes) {
        allocated += bytes;
    }

    public synchronized void release(long bytes) {
        allocated = Math.max(0, allocated - bytes);
    }

    public synchronized long getTotalBytesAllocated() {
        return allocated;
    }
}
