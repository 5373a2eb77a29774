package app.exoplayer;

import android.text.TextUtils;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.List;

import n3.MediaItem;
import n3.MediaMetadata;
import n3.PlaybackParameters;
import n3.Player;
import n3.Tracks;

import p5.VideoSize;

/**
 * Only onCues has any effect, forwarding cue text to seekListener; every other callback does
 * nothing.
 */
public final class SubtitleListener implements Player.Listener {

    public final ExoPlayerImpl player;

    public SubtitleListener(ExoPlayerImpl player) {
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
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onCues(b5.CueGroup cues) {
        // With no listener set, no text is built.
        if (this.player.seekListener != null) {
            // Concatenates the text of all cues into one string.
            StringBuilder subs = new StringBuilder();
            app.util.ReadOnlyListIterator iterator = cues.cues.listIterator(0);

            while (iterator.hasNext()) {
                b5.Cue textCue = (b5.Cue) iterator.next();
                // Null or empty cue text is skipped, and texts are joined with no separator: cues
                // "A" and "B" arrive as "AB". An empty group still sends an empty string.
                if (!TextUtils.isEmpty(textCue.text)) {
                    subs.append(textCue.text);
                }
            }

            u7.TimedTextListener seekListener = this.player.seekListener;
            ((PlayerBaseFragment) seekListener).onTimedText2(subs.toString());
        }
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
}
