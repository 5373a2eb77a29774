/*
 * Posts one status update to the handler, so the player is read on the handler's thread and not on
 * the caller's. While a player exists, it caches k(), the duration and c() in the session, passes
 * them to the reporter's buffering update, and runs the track check for the session id's category.
 * Once the player is gone, it shuts down the session executor and stops the reporter.
 */
package app.transport;

import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import model.stream.StreamCategory;

import n3.g1_2;

// PlaybackTickTask.java - Posts a playback status update to the handler
public final class PlaybackTickTask implements Runnable {

    public final VigoSession session;
    public final Handler handler;
    public final String sessionId;

    public PlaybackTickTask(VigoSession session, Handler handler, String sessionId) {
        this.session = session;
        this.handler = handler;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        Runnable r = new Runnable() {

            @Override
            public final void run() {
                final g1_2 player = session.getPlayer();
                if (player == null) {
                    // Player is gone: stop the scheduler and close the playback
                    final ScheduledThreadPoolExecutor executor = session.sessionExecutor;
                    if (null != executor) {
                        executor.shutdown();
                        session.sessionExecutor = null;
                    }
                    final PlaybackReporter delegate = session.playbackEvent;
                    if (delegate != null) {
                        delegate.onPlaybackStop(session.bufferedMs, session.lastPositionMs);
                        session.playbackEvent = null;
                    }
                } else {
                    final PlaybackReporter delegate = session.playbackEvent;
                    if (delegate != null) {
                        // PlaybackCallback uses these cached values as the pre-seek position and
                        // duration, and its IDLE branch resets them.
                        session.stallCount = player.k();
                        session.bufferedMs = player.getDuration();
                        session.lastPositionMs = player.c();
                        delegate.onBufferingUpdate(session.stallCount, session.bufferedMs, session.lastPositionMs);

                        StreamCategory category = SdkGlobals.streamCategories.categoryOf(sessionId);
                        TrackFormatChecker.checkTracks(player, category, delegate);
                    }
                }
            }
        };
        handler.post(r);
    }
}
