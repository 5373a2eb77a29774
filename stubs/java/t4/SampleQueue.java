// Stand-in for ExoPlayer's SampleQueue: the samples of one track as the loader writes them and the
// player takes them (a text track keeps its bytes); sampleOffsetUs shifts the times written.
package t4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

import n3.i0_2;
import w3.DefaultExtractorInput;
import w3.TrackOutput;

public class SampleQueue implements TrackOutput {
    public static final class Sample {
        public final long timeUs;
        public final int flags;
        public final int size;
        public final byte[] data;

        Sample(long timeUs, int flags, int size, byte[] data) {
            this.timeUs = timeUs;
            this.flags = flags;
            this.size = size;
            this.data = data;
        }
    }

    public final int id;
    public final int type;
    public long sampleOffsetUs;
    public boolean formatAdjustmentRequired;
    volatile i0_2 format;
    final ArrayDeque<Sample> samples = new ArrayDeque<>();
    final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    long largestTimeUs = Long.MIN_VALUE;
    long firstTimeUs = Long.MIN_VALUE;

    public SampleQueue(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public i0_2 getFormat() {
        return format;
    }

    @Override
    public void format(i0_2 format) {
        this.format = format;
    }

    @Override
    public int sampleData(DefaultExtractorInput input, int length, boolean allowEndOfInput) throws IOException {
        byte[] chunk = new byte[Math.min(length, 65536)];
        int n = input.read(chunk, 0, chunk.length);
        if (n == -1) {
            if (allowEndOfInput) return -1;
            throw new java.io.EOFException();
        }
        sampleBytes(chunk, 0, n);
        return n;
    }

    @Override
    public synchronized void sampleBytes(byte[] data, int offset, int length) {
        // Only bytes for a track of type 3 (text in ExoPlayer's numbering) are kept, and other
        // tracks' sample data is dropped, whereas ExoPlayer's SampleQueue stores every sample's
        // data for the renderer to read.
        if (type == 3) pending.write(data, offset, length);
    }

    @Override
    public synchronized void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        long time = timeUs + sampleOffsetUs;
        byte[] data = type == 3 ? pending.toByteArray() : null;
        pending.reset();
        samples.add(new Sample(time, flags, size, data));
        if (firstTimeUs == Long.MIN_VALUE) firstTimeUs = time;
        largestTimeUs = Math.max(largestTimeUs, time);
    }

    /** The next sample at or before the time, taken off the queue; null if none is due. */
    public synchronized Sample poll(long upToUs) {
        Sample next = samples.peek();
        return next != null && next.timeUs <= upToUs ? samples.poll() : null;
    }

    public synchronized long largestTimeUs() {
        return largestTimeUs;
    }

    public synchronized long firstTimeUs() {
        return firstTimeUs;
    }

    public synchronized void clear() {
        samples.clear();
        pending.reset();
        largestTimeUs = Long.MIN_VALUE;
        firstTimeUs = Long.MIN_VALUE;
    }
}
