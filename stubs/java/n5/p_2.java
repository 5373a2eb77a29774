// Stand-in for ExoPlayer's DefaultBandwidthMeter: a transfer listener that
// estimates the bitrate from the bytes moved over time (at the end of each transfer, and each second
// of a long one) and tells its listeners on their handlers. a_2.a(country) gives the initial table.
package n5;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import o5.b0_2;

public class p_2 implements TransferListener {
    public interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }

    final Map<Integer, Long> initialBitrates;
    final int maxWeight;
    final b0_2 clock;
    final CopyOnWriteArrayList<Pair<Handler, EventListener>> listeners = new CopyOnWriteArrayList<>();
    long sampleStartMs;
    long sampleBytes;
    int streams;
    long bitrateEstimate;
    double weight;

    /**
     * The context and resetOnNetworkTypeChange are ignored, and only key 0 of the table is read,
     * where ExoPlayer picks the initial bitrate by network type.
     */
    public p_2(Context context, Map<Integer, Long> initialBitrates, int maxWeight, b0_2 clock, boolean resetOnNetworkTypeChange) {
        this.initialBitrates = initialBitrates;
        this.maxWeight = maxWeight;
        this.clock = clock;
        Long initial = initialBitrates.get(0);
        bitrateEstimate = initial != null ? initial : 1_000_000;
    }

    public void h(Handler handler, EventListener listener) {
        listeners.add(Pair.create(handler, listener));
    }

    public void g(Object listener) {
        for (Pair<Handler, EventListener> pair : listeners) if (pair.second == listener) listeners.remove(pair);
    }

    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public void onTransferInitializing(DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onTransferStart(DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) return;
        if (streams++ == 0) sampleStartMs = clock.elapsedRealtime();
    }

    @Override
    public synchronized void onBytesTransferred(DataSpec dataSpec, boolean isNetwork, int bytes) {
        if (!isNetwork) return;
        sampleBytes += bytes;
        // Samples mid-transfer once a second has passed; ExoPlayer's meter samples only when a
        // transfer ends.
        if (clock.elapsedRealtime() - sampleStartMs >= 1000) sample();
    }

    @Override
    public synchronized void onTransferEnd() {
        if (streams == 0) return;
        sample();
        streams--;
    }

    void sample() {
        long now = clock.elapsedRealtime();
        int elapsed = (int) (now - sampleStartMs);
        if (elapsed > 0 && sampleBytes > 0) {
            double bits = sampleBytes * 8000.0 / elapsed;
            double sampleWeight = Math.sqrt(sampleBytes);
            weight = Math.min(weight + sampleWeight, maxWeight);
            // Moves the estimate toward the sample by its share of the capped weight; ExoPlayer
            // instead takes the weighted median of recent samples.
            bitrateEstimate += (long) ((bits - bitrateEstimate) * Math.min(1, sampleWeight / weight));
            long bytes = sampleBytes;
            long estimate = bitrateEstimate;
            for (Pair<Handler, EventListener> pair : listeners) pair.first.post(() -> pair.second.onBandwidthSample(elapsed, bytes, estimate));
        }
        sampleStartMs = now;
        sampleBytes = 0;
    }

    public static final class a_2 {
        /** The initial bitrate table for a country; the stand-in has one default for all networks. */
        public static HashMap<Integer, Long> a(String countryCode) {
            HashMap<Integer, Long> table = new HashMap<>();
            table.put(0, 1_000_000L);
            return table;
        }
    }
}
