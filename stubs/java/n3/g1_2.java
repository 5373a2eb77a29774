// Stand-in for ExoPlayer's Player interface: getDuration, c() position,
// e() content position, k() buffered percentage, j() current tracks, s(listener) remove.
// a_2 = Commands, b_2 = Listener (every callback defaults to nothing), c_2 = PositionInfo.
package n3;

import java.util.List;

public interface g1_2 {
    long getDuration();

    long c();

    long e();

    int k();

    t1_2 j();

    void s(b_2 listener);

    final class a_2 {
        public static final a_2 EMPTY = new a_2();
    }

    /**
     * Holds only the item index and position; ExoPlayer's PositionInfo also carries window, period
     * and content-position fields.
     */
    final class c_2 {
        public final int mediaItemIndex;
        public final long positionMs;

        public c_2(int mediaItemIndex, long positionMs) {
            this.mediaItemIndex = mediaItemIndex;
            this.positionMs = positionMs;
        }

        @Override
        public String toString() {
            return "PositionInfo(" + mediaItemIndex + ", " + positionMs + ")";
        }
    }

    /**
     * Callback l() receives neither the timeline nor the change reason that ExoPlayer's
     * onTimelineChanged passes.
     */
    interface b_2 {
        /** onPlaybackSuppressionReasonChanged */
        default void E(int reason) {}
        /** onSeekProcessed */
        default void G() {}
        /** onMediaMetadataChanged */
        default void I(o0_2 metadata) {}
        /** onDeviceInfoChanged */
        default void J(m_2 deviceInfo) {}
        /** onIsLoadingChanged */
        default void K(boolean isLoading) {}
        /** onCues(List) */
        default void L(List cues) {}
        /** onPlayerStateChanged */
        default void M(int playbackState, boolean playWhenReady) {}
        /** onPlayerErrorChanged */
        default void N(n_2 error) {}
        /** onPlayWhenReadyChanged */
        default void O(int reason, boolean playWhenReady) {}
        /** onVolumeChanged */
        default void Q(float volume) {}
        /** onPlayerError */
        default void S(n_2 error) {}
        /** onPlaybackStateChanged */
        default void T(int playbackState) {}
        /** onTracksChanged */
        default void l0(t1_2 tracks) {}
        /** onMediaItemTransition */
        default void W(n0_2 mediaItem, int reason) {}
        /** onPlaybackParametersChanged */
        default void X(f1_2 parameters) {}
        /** onVideoSizeChanged */
        default void b(p5.q_2 videoSize) {}
        /** onSkipSilenceEnabledChanged */
        default void c(boolean enabled) {}
        /** onSurfaceSizeChanged */
        default void d0(int width, int height) {}
        /** onPositionReset */
        default void e() {}
        /** onPositionDiscontinuity */
        default void f0(int reason, c_2 oldPosition, c_2 newPosition) {}
        /** onRenderedFirstFrame */
        default void h() {}
        /** onAvailableCommandsChanged */
        default void i0(a_2 commands) {}
        /** onMetadata */
        default void k(j4.a_2 metadata) {}
        /** onTimelineChanged */
        default void l() {}
        /** onStaticMetadataChanged */
        default void m() {}
        /** onDeviceVolumeChanged */
        default void m0(int volume, boolean muted) {}
        /** onIsPlayingChanged */
        default void n0(boolean isPlaying) {}
        /** onCues(CueGroup) */
        default void v(b5.c_2 cueGroup) {}
        /** onRepeatModeChanged */
        default void x(int repeatMode) {}
    }
}
