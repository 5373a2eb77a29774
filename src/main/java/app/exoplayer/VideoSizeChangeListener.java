package app.exoplayer;

import android.util.Log;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.List;

import n3.MediaItem;
import n3.MediaMetadata;
import n3.PlaybackParameters;
import n3.Player;
import n3.Tracks;

import p5.VideoSize;

/**
 * Only onVideoSizeChanged has any effect; every other callback does nothing.
 */
public final class VideoSizeChangeListener implements Player.Listener {

    public final ExoPlayerImpl player;

    public VideoSizeChangeListener(ExoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public final void onDeviceInfoChanged(n3.DeviceInfo deviceInfo) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public final void onPlayerStateChanged(int state, boolean flag) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {

    }

    @Override
    public final void onPlaybackStateChanged(int state) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {

    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onVolumeChanged(float volume) {

    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public final void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {

    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onPositionReset() {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public final void onMetadata(j4.Metadata metadata) {
    }

    @Override
    public final void onCues(b5.CueGroup cues) {
    }

    @Override
    public final void onCueListChanged(List cues) {
    }

    @Override
    public final void onPlayerError(n3.PlaybackException error) {
    }

    @Override
    public final void onPlayerErrorChanged(n3.PlaybackException error) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onTimelineChanged() {
    }

    @Override
    public final void onStaticMetadataChanged() {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {

        int width = videoSize.width;
        int height = videoSize.height;
        int unappliedRotationDegrees = videoSize.unappliedRotationDegrees;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        Log.d("ExoPlayerImpl", "onVideoSizeChanged() called with: width = [" + width + "], height = [" + height + "], unappliedRotationDegrees = [" + unappliedRotationDegrees + "], pixelWidthHeightRatio = [" + pixelWidthHeightRatio + "]");

        ExoPlayerImpl player = this.player;
        // A size is known only when width and height are both nonzero, so a 0 in either lets the
        // next change report again. Without a listener nothing is stored, so a listener added
        // later still gets the first size.
        u7.VideoSizeListener playerListener = player.mediaChangeListener;

        // Only the first known size is reported.
        if (playerListener != null && (this.player.currentVideoWidth == 0 || this.player.currentVideoHeight == 0)) {
            this.player.currentVideoWidth = videoSize.width;
            this.player.currentVideoHeight = height;
            this.player.volume = pixelWidthHeightRatio;
            ((PlayerBaseFragment) playerListener).onVideoSizeChanged2(this.player.currentVideoWidth, height);
        }
    }
}
