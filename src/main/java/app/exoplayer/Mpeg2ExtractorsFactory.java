/*
 * Serves one ExoPlayerImpl in two roles. As an extractors factory it ignores the uri and headers
 * and returns one TsExtractor, built with a TimestampAdjuster of Long.MAX_VALUE, a payload reader
 * factory given 1 and the player's tsStatsCollector. As a stall listener it reports a named error
 * to the player's error listener, if one is set, and then recovers playback only if the player has
 * been prepared.
 */
package app.exoplayer;

import android.net.Uri;
import android.util.Log;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.Map;

import o5.TimestampAdjuster;

public final class Mpeg2ExtractorsFactory implements PlaybackStallWatchdog.PlaybackListener, w3.ExtractorsFactory {

    public final ExoPlayerImpl player;

    public Mpeg2ExtractorsFactory(ExoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public final w3.Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return this.createExtractors();
    }

    public final w3.Extractor[] createExtractors() {
        ExoPlayerImpl player = this.player;

        return new w7.TsExtractor[]{new w7.TsExtractor(new TimestampAdjuster(Long.MAX_VALUE), new g4.PayloadReaderFactory(1), player.tsStatsCollector)};
    }

    public final void restartStalledPlayer() {
        ExoPlayerImpl player = this.player;
        Log.d("ExoPlayerImpl", "ExoPlayerImpl: long time counters isn't incremented. need restart player.");

        playback.OnErrorListener errorListener = player.errorListener;
        if (errorListener != null) {
            // The paused state is passed on as 1 or 0.
            int isPaused = player.playbackWatchdog.paused ? 1 : 0;
            ((PlayerBaseFragment) errorListener).onError(0, isPaused, "RENDER_OUTPUT_BUFFER_COUNTER_NOT_INCREMENTED");
        }

        if (player.playerPrepared) {
            player.recoveryPlayback();
        }
    }
}
