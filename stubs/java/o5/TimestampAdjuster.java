// Stand-in for ExoPlayer's TimestampAdjuster: turns 33-bit 90 kHz MPEG timestamps into microseconds,
// unwrapping rollover; with a first-sample time it offsets so the first timestamp lands there,
// with Long.MAX_VALUE it leaves the times as they are.
package o5;

public class TimestampAdjuster {
    public static final long DO_NOT_OFFSET = Long.MAX_VALUE;
    final long firstSampleTimestampUs;
    long lastPts90k = -1;
    long offsetUs = Long.MIN_VALUE;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public synchronized long adjustTsTimestamp(long pts90k) {
        if (lastPts90k != -1) {
            long wrap = 1L << 33;
            long closest = (lastPts90k + wrap / 2) / wrap;
            long below = pts90k + wrap * (closest - 1);
            long above = pts90k + wrap * closest;
            pts90k = Math.abs(below - lastPts90k) < Math.abs(above - lastPts90k) ? below : above;
        }
        lastPts90k = pts90k;
        long us = pts90k * 100 / 9;
        if (firstSampleTimestampUs == DO_NOT_OFFSET) return us;
        if (offsetUs == Long.MIN_VALUE) offsetUs = firstSampleTimestampUs - us;
        return us + offsetUs;
    }
}
