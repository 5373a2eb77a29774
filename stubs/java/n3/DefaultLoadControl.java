// Stand-in for ExoPlayer's DefaultLoadControl: start playback once 2.5 s are buffered, or 5 s after a
// rebuffer, or half the target live offset when one is set.
package n3;

import n5.DefaultAllocator;

public class DefaultLoadControl {
    public final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }

    public void onTracksSelected(Renderer[] renderers, t4.h0_2 trackGroups, l5.TrackSelection[] trackSelections) {
    }

    /**
     * playbackSpeed is ignored, and there is no byte threshold; ExoPlayer scales the buffered time
     * by the speed and also starts once its target buffer bytes are allocated.
     */
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        long minBufferUs = rebuffering ? 5_000_000 : 2_500_000;
        if (targetLiveOffsetUs != g_2.TIME_UNSET) minBufferUs = Math.min(targetLiveOffsetUs / 2, minBufferUs);
        return minBufferUs <= 0 || bufferedDurationUs >= minBufferUs;
    }
}
