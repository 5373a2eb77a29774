/*
 * Detects stalled video output by comparing the player's decoder counters from one tick to the
 * next. If renderedOutputBufferCount stays the same for more than 30 consecutive ticks, it asks
 * the Mpeg2ExtractorsFactory listener to restart the player. While paused is set, every tick
 * requests a restart instead. reset() cancels any pending tick, schedules the next one at 5000,
 * and clears the snapshot, stall count and paused flag, so the first tick after a reset only
 * records a baseline.
 */
package app.exoplayer;

import android.util.Log;

import app.system.PeriodicTask;
import n3.a0_2;
import n3.o_2;

public final class PlaybackStallWatchdog extends PeriodicTask {

    public final PlaybackListener listener;
    public final o_2 player;
    public q3.DecoderCounters lastCounters;
    public int stallCount;
    public boolean paused;

    public PlaybackStallWatchdog(o_2 player, Mpeg2ExtractorsFactory listener) {
        super(1000 / 1);
        this.listener = listener;
        this.player = player;
    }

    @Override
    public int nextInterval() {
        var result = 0;

        if (player == null)
            return 0;

        // When paused, no counters are read; each tick asks for a restart and returns 10000.
        if (paused) {
            // The constructor only accepts a Mpeg2ExtractorsFactory, so this cast always holds.
            if (listener != null)
                ((Mpeg2ExtractorsFactory) listener).restartStalledPlayer();

            return 10000;
        }

        ((a0_2) player).O();
        var counters = ((a0_2) player).U;
        if (counters == null)
            return 0;
        // With no earlier snapshot there is nothing to compare against, so this tick only stores a
        // baseline.
        if (lastCounters != null) {
            var difference = counters.renderedOutputBufferCount - lastCounters.renderedOutputBufferCount;
            if (difference <= 0) {
                Log.d("PlaybackRecovery", "rendered output buffer counter isn't incremented: " + stallCount + "/" + 30);
                // The post-increment tests the old value: the counts 0 through 30 each pass, so
                // the restart fires on the 31st consecutive tick without progress.
                if ((stallCount++) >= 30) {
                    stallCount = 0;
                    if (listener != null)
                        ((Mpeg2ExtractorsFactory) listener).restartStalledPlayer();
                    result = 10000;
                }
            } else {
                // Any rise in rendered buffers clears the streak, so stalls must be consecutive to
                // trigger a restart.
                if (stallCount > 0)
                    Log.d("PlaybackRecovery", "reset counters: " + stallCount + "/" + 30);
                stallCount = 0;
            }
        }
        // Snapshot the counters to compare against on the next tick.
        var snapshot = new q3.DecoderCounters();
        snapshot.decoderInitCount = counters.decoderInitCount;
        snapshot.decoderReleaseCount = counters.decoderReleaseCount;
        snapshot.inputBufferCount = counters.inputBufferCount;
        snapshot.skippedInputBufferCount = counters.skippedInputBufferCount;
        snapshot.renderedOutputBufferCount = counters.renderedOutputBufferCount;
        snapshot.skippedOutputBufferCount = counters.skippedOutputBufferCount;
        snapshot.droppedBufferCount = counters.droppedBufferCount;
        snapshot.droppedToKeyframeCount = counters.droppedToKeyframeCount;
        snapshot.totalVideoFrameProcessingOffsetUs = counters.totalVideoFrameProcessingOffsetUs;
        lastCounters = snapshot;
        return result;
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
        running = false;
    }

    public void reset() {
        // Cancelling first keeps an earlier pending tick from running next to the newly scheduled
        // one.
        cancel();

        schedule(5000);
        lastCounters = null;
        stallCount = 0;
        paused = false;
    }

    public interface PlaybackListener {
    }

}
