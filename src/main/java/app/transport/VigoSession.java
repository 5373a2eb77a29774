/*
 * Runs one playback monitoring session and the shared API-changes collection. Each constructor
 * registers the session in SdkGlobals.sessions under an increasing id. start builds a fresh
 * PlaybackReporter, starts the upload task for the stream host, takes a hold on the shared buffer
 * pool and schedules a one-second PlaybackTickTask; stop undoes these steps, reports playback stop
 * and removes the session from the registry. startApiChanges and release pair in the same way
 * around a one-minute ApiChangesTask and the activeSession slot.
 */
package app.transport;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.SdkLog;
import options.LogLevel;
import n3.a0_2;
import n3.g1_2;
import o1.MutablePair;
import store.KeyValueStore;

public final class VigoSession {

    /**
     * Next id to hand out; read and incremented only under the sessions lock in the constructor.
     */
    public static volatile int nextSessionId;
    public static final EventSender loopRunnable = new EventSender();
    public static final Thread loopThread = new Thread(loopRunnable);

    public String tag = "";
    /**
     * Weak reference, so the session does not keep the player alive; getPlayer returns null once
     * the player is collected.
     */
    public WeakReference<g1_2> playerRef;
    public int streamType = 1;
    public PlaybackReporter playbackEvent = new PlaybackReporter(this);
    public long bufferedMs = 0;
    public long lastPositionMs = 0;
    public int stallCount = 0;
    public boolean qualityReady = true;
    public boolean analysisReady = true;
    public boolean ready = true;
    public boolean hostDirty = false;
    public PlaybackCallback playbackCallback;
    /**
     * Written under the playTimeCounter lock in start and stop.
     */
    public volatile boolean playing = false;
    /**
     * Non-null from start until stop, and it is also start's guard against being called a second
     * time.
     */
    public ScheduledThreadPoolExecutor sessionExecutor = null;
    /**
     * Non-null from startApiChanges until release.
     */
    public ScheduledThreadPoolExecutor apiChangesExecutor = null;
    /**
     * Final and null, so startApiCollection always receives null extras.
     */
    public final Map<String, String> extras = null;
    /**
     * Key of this session in SdkGlobals.sessions.
     */
    public final int id;

    /**
     * Stops the API-changes collection. It shuts down the executor, returns the pool hold taken by
     * startApiChanges and, if collection was active, sends a last heartbeat and then clears the
     * collected changes. A true sdkInit also clears activeSession. Any exception ends the method
     * silently, leaving the remaining steps undone.
     */
    public final void release(boolean sdkInit) {
        try {
            SdkLog.log("VigoSession", "Stop apiChanges collection");
            apiChangesExecutor.shutdown();
            apiChangesExecutor = null;

            if (SdkGlobals.sdkClient != null) {
                SdkGlobals.bufferPool.release();
                TelephonyReporter client = SdkGlobals.sdkClient;
                try {
                    if (client.apiChangesActive) {
                        client.sendApiHeartbeat();
                        client.apiChangesActive = false;
                        client.apiChanges.clear();
                    }
                } catch (Exception e) {
                }
            }
            if (sdkInit) {
                activeSession = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Begins a session on the given player; returns early if there is no sdkClient or this session
     * is already started. url supplies the host for the upload task, key becomes the content id
     * and quality is stored on the report.
     */
    public final void start(a0_2 session, String url, String key, byte quality) {
        String tag = this.tag;

        if (SdkGlobals.sdkClient == null || this.sessionExecutor != null) {
            SdkLog.log("VigoSession", "start(): init() was not called or start was called twice without stop()");
            return;
        }

        // A new reporter for each start, so counters from an earlier start/stop cycle do not carry
        // over.
        this.playbackEvent = new PlaybackReporter(this);
        PlaybackReporter event = this.playbackEvent;

        event.sessionId = UUID.randomUUID().toString();

        event.buffer.startTag((short) 4);
        event.quality = quality;
        event.cdnId = -1;
        event.contentId = key;
        event.active = false;
        event.playTimeMs = 0L;
        event.completed = false;
        event.bufferCount = 0;
        event.seekCount = 0;
        event.bufferingStartMs = 0L;
        event.lastEvent = null;
        event.startTimeMs = System.currentTimeMillis();
        SystemClock.elapsedRealtime();
        // getOffset returns milliseconds, so UTC+3 gives 10800000 / 60000 = 180 minutes.
        event.timezoneOffsetMinutes = Calendar.getInstance().getTimeZone().getOffset(event.startTimeMs) / 60000;
        event.droppedFrames = 0;
        event.buffering = false;
        event.seeking = false;

        // Every path that does not break out starts the upload task; a null url starts it with no
        // host, and a failed host lookup starts it with the previous host.
        hostCheck:
        {
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    event.host = null;
                } else {
                    try {
                        String host = uri.getHost();
                        SdkLog.log("VigoDelegate", "setHost: " + host);
                        // an unchanged host keeps the running upload task
                        String current = event.host;
                        if (current != null && current.equals(host)) {
                            break hostCheck;
                        }
                        event.host = host;
                    } catch (Exception ignored) {
                    }
                }
                TelephonyReporter.startUploadTask(event.host, 1);
            } else {
                TelephonyReporter.startUploadTask(null, 1);
            }
        }

        // stop() gives this hold back.
        SdkGlobals.bufferPool.acquire();

        this.ready = true;
        this.qualityReady = true;
        this.analysisReady = true;
        this.hostDirty = false;
        this.bufferedMs = 0;
        this.lastPositionMs = 0;
        this.stallCount = 0;

        MutablePair counter = TelephonyReporter.playTimeCounter;
        // Resets the shared play-time counter: first is the start of an open interval (0 for none)
        // and second is the accumulated milliseconds, as stop uses them.
        synchronized (counter) {
            counter.second = 0;
            counter.first = 0L;
            this.playing = false;
        }
        this.streamType = 1;

        PlaybackReporter playback = this.playbackEvent;
        playback.paused = false;
        SdkLog.log("VigoDelegate", "onPlaybackStart: isQualityAdviserSupported = true");

        TelephonyReporter sdkClient = SdkGlobals.sdkClient;
        try {
            sdkClient.playbackStarted = true;
        } catch (Exception ignored) {
        }

        // Event 1 is reported at start, timed on the same elapsed-realtime clock as
        // bufferingStartMs.
        playback.reportEvent((byte) 1, -1L, 0L, SystemClock.elapsedRealtime());

        playback.bufferingStartMs = SystemClock.elapsedRealtime();

        this.playerRef = new WeakReference<>(session);
        Handler handler = new Handler(session.s);

        // sdkClient is a shared global and is read again here, so the executor and callback exist
        // only if it is still set.
        if (SdkGlobals.sdkClient != null) {
            this.sessionExecutor = new ScheduledThreadPoolExecutor(1);
            // With both policies false, stop's shutdown cancels queued and periodic runs instead
            // of letting them finish.
            this.sessionExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            this.sessionExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
            // First tick one second after start, then once every second.
            this.sessionExecutor.scheduleAtFixedRate(new PlaybackTickTask(this, handler, tag), 1000, 1000, TimeUnit.MILLISECONDS);

            this.playbackCallback = new PlaybackCallback(session, this);
            session.l.a(this.playbackCallback);
        }
    }

    /**
     * Ends the session. It closes the play-time interval if this was the last playing session,
     * shuts the tick executor down and returns its pool hold, reports playback stop if the player
     * is still reachable, unregisters the callback, removes the session from the registry and
     * cancels the transport task. Registry removal happens even when sdkClient is null; exceptions
     * are logged only in debug mode.
     */
    public final void stop() {
        try {
            if (SdkGlobals.sdkClient != null) {
                MutablePair counter = TelephonyReporter.playTimeCounter;
                synchronized (counter) {
                    // Only a session marked playing decrements activePlayers, so a second stop, or
                    // a session that never played, leaves the count unchanged.
                    if (playing) {
                        playing = false;
                        // the last playing session adds its elapsed time to the total
                        if (--TelephonyReporter.activePlayers == 0) {
                            // Zero means no interval is open. Example: started at 50000 and
                            // stopped at 62500 adds 12500 ms to counter.second.
                            if (((Long) counter.first).longValue() != 0L) {
                                counter.second = ((Integer) counter.second).intValue() + (int) (SystemClock.elapsedRealtime() - (Long) counter.first);
                            }
                            counter.first = 0L;
                        }
                    }
                }

                if (this.sessionExecutor != null) {
                    this.sessionExecutor.shutdown();
                    this.sessionExecutor = null;
                    // The release is tied to the executor, so a stop without a matching start
                    // releases nothing.
                    SdkGlobals.bufferPool.release();
                }

                if (this.playbackEvent != null) {
                    // onPlaybackStop runs only while the player is reachable; otherwise the report
                    // is dropped without a stop event.
                    if (getPlayer() != null) {
                        this.playbackEvent.onPlaybackStop(this.bufferedMs, this.lastPositionMs);
                    }
                    this.playbackEvent = null;
                }

                if (this.playbackCallback != null && getPlayer() != null) {
                    getPlayer().s(this.playbackCallback);
                }

                this.playbackCallback = null;
                this.playerRef = null;
            } else {
                SdkLog.log("VigoSession", "stop(): init() was not called");
            }

            // Removal uses the id assigned in the constructor, under the same lock.
            SparseArray<VigoSession> sessions = SdkGlobals.sessions;
            synchronized (sessions) {
                sessions.remove(this.id);
            }

            if (SdkGlobals.transportTask != null) {
                Log.d("VigoSession", "stop: Stopping the loop");
                SdkGlobals.transportTask.cancel(true);
            }
        } catch (Exception e) {
            if (SdkGlobals.debug) {
                Log.w("VigoSession", "fail", e);
            }
        }
    }

    @Deprecated
    public VigoSession() {
        this(null);
    }

    /**
     * Registers the session before returning, so init's tag fill-in can reach it; each new session
     * gets the next id.
     */
    public VigoSession(String tag) {
        this.tag = tag;

        synchronized (SdkGlobals.sessions) {
            this.id = nextSessionId++;
            SdkGlobals.sessions.append(this.id, this);
        }
    }

    /**
     * Creates the HTTP client and the category store if they are missing, and refreshes an
     * existing store that has no entry for 69a3. Then every registered session with a null tag,
     * such as one made with the deprecated constructor, gets the tag 69a3.
     */
    public synchronized static void init() {
        if (SdkGlobals.httpClient == null) {
            SdkGlobals.httpClient = new MutablePair(LogLevel.DEFAULT, new http.HttpClient());
        }

        KeyValueStore store = SdkGlobals.streamCategories;

        if (store == null) {
            KeyValueStore keyValueStore = new KeyValueStore(6);
            SdkGlobals.streamCategories = keyValueStore;
            keyValueStore.refresh();
        } else if (store.get("69a3") == null) {
            SdkGlobals.streamCategories.refresh();
        }

        synchronized (SdkGlobals.sessions) {
            for (int i = 0; i < SdkGlobals.sessions.size(); ++i) {
                VigoSession session = SdkGlobals.sessions.get(SdkGlobals.sessions.keyAt(i));
                if (session != null && session.tag == null) {
                    session.tag = "69a3";
                }
            }
        }
    }

    /**
     * Starts the one-minute API-changes task once per session, with the first run immediate. The
     * first session to call this becomes activeSession and keeps that slot until release(true).
     */
    public final void startApiChanges() {
        try {
            if (SdkGlobals.sdkClient != null && apiChangesExecutor == null) {

                if (activeSession == null) {
                    activeSession = this;
                }

                SdkLog.log("VigoSession", "Starting apiChanges collection...");

                // Paired with the pool release in release().
                SdkGlobals.bufferPool.acquire();
                SdkGlobals.sdkClient.startApiCollection(tag, extras);
                apiChangesExecutor = new ScheduledThreadPoolExecutor(1);
                apiChangesExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
                apiChangesExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
                apiChangesExecutor.scheduleAtFixedRate(new ApiChangesTask(), 0, 60000L, TimeUnit.MILLISECONDS);

                SystemClock.elapsedRealtime();

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null before start, after stop, or once the player has been collected.
     */
    public final g1_2 getPlayer() {
        Reference<g1_2> ref = this.playerRef;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Session that owns the API-changes collection; volatile because it is read and set without a
     * lock.
     */
    public static volatile VigoSession activeSession = null;
}
