/*
 * Load control that decides when playback may start, based on how much media is buffered. Each
 * track selection records whether any selected format's t string contains video/mpeg2. That flag
 * and isBuffering pick the threshold used when preferExtent is set.
 */
package app.exoplayer;

import android.os.Build;
import android.util.Log;

import java.util.Arrays;

import n3.Renderer;

import o5.g0_2;

import t4.h0_2;

public final class CustomLoadControl extends n3.DefaultLoadControl {

    /**
     * Recomputed on every shouldStartPlayback call as either zero or the J(5000) value, then used
     * as the threshold when preferExtent is true.
     */
    public long bufferDurationUs;
    public boolean hasMpeg2Video;
    public boolean isBuffering;

    public CustomLoadControl() {
        super(new n5.DefaultAllocator());
        this.bufferDurationUs = g0_2.J(5000L);
        this.hasMpeg2Video = false;
        Log.d("CustomLoadControl", "CustomLoadControl() called with: minBufferTimeMs = [50000], maxBufferTimeMs = [50000]");
    }

    @Override
    public final void onTracksSelected(Renderer[] renderers, h0_2 trackGroup, l5.TrackSelection[] trackSelection) {
        super.onTracksSelected(renderers, trackGroup, trackSelection);
        this.hasMpeg2Video = Arrays.stream(trackSelection).anyMatch(new Mpeg2TrackFilter());
    }

    @Override
    public final boolean shouldStartPlayback(long playoutTimestampUs, float maxAllowedLatencyMs, boolean preferExtent, long interruptionTimeMs) {
        long minBufferUs = g0_2.J(2500L);
        long bufferedMediaUs = g0_2.getMediaDurationForPlayoutDuration(playoutTimestampUs, maxAllowedLatencyMs);
        boolean buffering = this.isBuffering;
        long rebufferUs = g0_2.J(5000L);
        // The threshold is zero when isBuffering is set and either no MPEG-2 video is selected or
        // the SDK is below 30; in every other case it is the J(5000) value.
        if (buffering && (!this.hasMpeg2Video || Build.VERSION.SDK_INT < 30)) {
            this.bufferDurationUs = 0L;
        } else {
            this.bufferDurationUs = rebufferUs;
        }

        if (preferExtent) {
            minBufferUs = this.bufferDurationUs;
        }

        // Long.MIN_VALUE + 1 marks an unset value.
        if (interruptionTimeMs != -9223372036854775807L) {
            // Example: an interruptionTimeMs of 1000 caps the threshold at 500.
            minBufferUs = Math.min(interruptionTimeMs / 2L, minBufferUs);
        }

        // A threshold of zero or less starts playback at once; otherwise the buffered media must
        // reach it.
        return minBufferUs <= 0L || bufferedMediaUs >= minBufferUs;
    }
}
