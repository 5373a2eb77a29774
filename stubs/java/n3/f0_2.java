// Stand-in for ExoPlayer's ExoPlayerImplInternal. It takes the player's
// messages on p (0 prepare, 1 play when ready, 3 seek, 5 seek parameters, 6 stop, 17 set sources),
// loads the current source on a loader thread into sample queues, and every 10 ms moves the
// playback: it selects tracks once they are known, goes READY when the load control says enough is
// buffered, advances the position with the clock while playing, rebuffers when the data runs out,
// ends at the end, and "renders" due samples (counting them, showing the first video size, handing
// subtitle lines on as cues). y() releases it. a_2, d and g_2 are its message payloads.
package n3;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import o5.HandlerWrapper;
import t4.SampleQueue;
import t4.g0_2;
import w3.TrackOutput;

public final class f0_2 implements Handler.Callback {
    static final int MSG_PREPARE = 0, MSG_PLAY_WHEN_READY = 1, MSG_DO_SOME_WORK = 2, MSG_SEEK = 3,
            MSG_SEEK_PARAMETERS = 5, MSG_STOP = 6, MSG_SET_SOURCES = 17;

    public final HandlerWrapper p;
    final a0_2 player;
    final Renderer[] renderers;
    final l5.f_2 trackSelector;
    final DefaultLoadControl loadControl;
    final n5.p_2 bandwidthMeter;

    List<a1_2.c_2> holders = Collections.emptyList();
    t4.a_2 source;
    Thread loader;
    Load load;
    volatile boolean loadingFinished;
    volatile IOException loadError;
    volatile boolean tracksEnded;
    volatile long durationUs = n3.g_2.TIME_UNSET;
    volatile boolean live;
    final LinkedHashMap<Integer, SampleQueue> queues = new LinkedHashMap<>();
    List<g0_2> groups;
    int[] selection;
    boolean tracksDirty;
    boolean prepared;
    boolean rebuffering;
    long positionUs;
    long skipUntilUs;
    long startUs = Long.MIN_VALUE;
    long lastTickMs;
    boolean videoSizeReported;

    f0_2(a0_2 player, Renderer[] renderers, l5.f_2 trackSelector, DefaultLoadControl loadControl, n5.p_2 bandwidthMeter) {
        this.player = player;
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.bandwidthMeter = bandwidthMeter;
        // Runs on the application looper, so the messages and doSomeWork share a thread with the
        // listeners; ExoPlayer's internal player has its own playback thread.
        this.p = new HandlerWrapper(player.s, this);
        trackSelector.init(() -> tracksDirty = true);
    }

    public static final class a_2 {
        final List<a1_2.c_2> holders;
        final int windowIndex;
        final long positionUs;

        public a_2(List<a1_2.c_2> holders, t4.d0_2 shuffleOrder, int windowIndex, long positionUs) {
            this.holders = holders;
            this.windowIndex = windowIndex;
            this.positionUs = positionUs;
        }
    }

    public static final class d {
        public final e1_2 playbackInfo;
        public int operationAcks;

        public d(e1_2 playbackInfo) {
            this.playbackInfo = playbackInfo;
        }

        public void a(int acks) {
            operationAcks += acks;
        }
    }

    public static final class g_2 {
        final s1_2 timeline;
        final int windowIndex;
        final long positionUs;

        public g_2(s1_2 timeline, int windowIndex, long positionUs) {
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.positionUs = positionUs;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SET_SOURCES:
                a_2 sources = (a_2) message.obj;
                stopLoading();
                holders = sources.holders;
                // Only the holder at windowIndex is loaded (index 0 for -1), and playback never
                // moves on to the next holder; ExoPlayer plays through the list.
                source = holders.isEmpty() ? null : (t4.a_2) holders.get(Math.max(0, sources.windowIndex)).a.source;
                positionUs = sources.positionUs == n3.g_2.TIME_UNSET ? 0 : sources.positionUs;
                ack(player.e0);
                break;
            case MSG_PREPARE:
                prepared = true;
                startLoading(0);
                ack(player.e0);
                scheduleWork(0);
                break;
            case MSG_PLAY_WHEN_READY:
                // Only resets the clock; doSomeWork reads the new value from the player's playback
                // info, whereas ExoPlayer takes it from the message and starts or stops its
                // renderers.
                lastTickMs = SystemClock.elapsedRealtime();
                ack(player.e0);
                break;
            case MSG_SEEK:
                seek(((g_2) message.obj).positionUs);
                ack(player.e0);
                scheduleWork(0);
                break;
            case MSG_STOP:
                stopLoading();
                prepared = false;
                ack(player.e0);
                break;
            case MSG_DO_SOME_WORK:
                doSomeWork();
                break;
            // Seek parameters (message 5) are ignored here; ExoPlayer applies them to later seeks.
            default:
                break;
        }
        return true;
    }

    void ack(e1_2 info) {
        d update = new d(info);
        update.a(1);
        player.j.onPlaybackInfoUpdate(update);
    }

    void publish(e1_2 info) {
        player.j.onPlaybackInfoUpdate(new d(info));
    }

    void scheduleWork(long delayMs) {
        p.handler.removeMessages(MSG_DO_SOME_WORK);
        p.handler.sendEmptyMessageDelayed(MSG_DO_SOME_WORK, delayMs);
    }

    void startLoading(long fromUs) {
        if (source == null) return;
        t4.a_2 loading = source;
        Load current = load = new Load();
        loadingFinished = false;
        loadError = null;
        skipUntilUs = fromUs;
        loader = new Thread(() -> {
            try {
                loading.load(current, current);
                if (!current.canceled) loadingFinished = true;
            } catch (IOException e) {
                if (!current.canceled) loadError = e;
            } catch (RuntimeException e) {
                if (!current.canceled) loadError = new IOException(e);
            }
        }, "ExoPlayer:Loader");
        loader.start();
    }

    void stopLoading() {
        if (load != null) load.cancel();
        load = null;
        if (loader != null) loader.interrupt();
        loader = null;
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) queue.clear();
            queues.clear();
        }
        groups = null;
        selection = null;
        tracksEnded = false;
        durationUs = n3.g_2.TIME_UNSET;
        live = false;
        startUs = Long.MIN_VALUE;
        videoSizeReported = false;
        rebuffering = false;
        p.handler.removeMessages(MSG_DO_SOME_WORK);
    }

    void seek(long toUs) {
        long loadedFrom = startUs == Long.MIN_VALUE ? 0 : earliestQueuedUs();
        // Reloads only for a backward seek that goes before the earliest queued sample, and never
        // when live; otherwise rendering skips the samples before the target. ExoPlayer seeks its
        // media period instead.
        boolean restart = toUs < positionUs && toUs < loadedFrom && !live;
        positionUs = toUs;
        if (restart) {
            stopLoading();
            startLoading(toUs);
        } else {
            skipUntilUs = toUs;
        }
        if (player.e0.e == 3) publish(player.e0.e(2));
    }

    long earliestQueuedUs() {
        long earliest = Long.MAX_VALUE;
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) if (queue.firstTimeUs() != Long.MIN_VALUE) earliest = Math.min(earliest, queue.firstTimeUs() - startUs);
        }
        return earliest == Long.MAX_VALUE ? 0 : earliest;
    }

    /** The media time up to which the selected tracks are loaded. */
    long loadedUntilUs() {
        if (startUs == Long.MIN_VALUE) return 0;
        long until = Long.MAX_VALUE;
        boolean any = false;
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) {
                if (queue.type != 1 && queue.type != 2 || queue.largestTimeUs() == Long.MIN_VALUE) continue;
                until = Math.min(until, queue.largestTimeUs() - startUs);
                any = true;
            }
        }
        return any ? until : 0;
    }

    void doSomeWork() {
        e1_2 info = player.e0;
        if (!prepared || info.e == 1 || info.e == 4) return;
        long now = SystemClock.elapsedRealtime();
        e1_2 next = info;
        IOException error = loadError;
        // A load error fails playback at once here; ExoPlayer's default error policy retries a
        // failed load a few times first.
        if (error != null) {
            loadError = null;
            stopLoading();
            prepared = false;
            publish(info.d(new n_2("Source error", error, errorCode(error))).e(1).withLoading(false));
            return;
        }
        if (startUs == Long.MIN_VALUE) startUs = firstSampleTimeUs();
        if (tracksEnded && (groups == null || tracksDirty)) {
            next = next.withTracks(selectTracks());
        }
        long loadedUs = loadedUntilUs();
        long endUs = durationUs != n3.g_2.TIME_UNSET ? durationUs : loadedUs;
        long bufferedUs = loadingFinished ? Math.max(0, endUs - positionUs) : Math.max(0, loadedUs - positionUs);
        if (next.e == 2) {
            if (groups != null && (loadingFinished || loadControl.shouldStartPlayback(bufferedUs, 1f, rebuffering, n3.g_2.TIME_UNSET))) {
                next = next.e(3);
                lastTickMs = now;
            }
        } else if (next.e == 3 && next.l) {
            // The position follows the wall clock at speed 1; ExoPlayer takes it from the audio
            // renderer's clock when audio is enabled.
            positionUs += (now - lastTickMs) * 1000;
            if (loadingFinished && positionUs >= endUs) {
                positionUs = endUs;
                next = next.e(4);
            } else if (!loadingFinished && positionUs >= loadedUs) {
                positionUs = loadedUs;
                rebuffering = true;
                next = next.e(2);
            }
            render();
        }
        lastTickMs = now;
        boolean loading = loader != null && loader.isAlive();
        if (loading != next.g) next = next.withLoading(loading);
        e1_2 current = next != info ? next : info;
        info.r = current.r = positionUs;
        info.q = current.q = Math.max(0, (loadingFinished ? endUs : loadedUs) - positionUs);
        info.p = current.p = positionUs + current.q;
        if (next != info) publish(next);
        // Work runs every 10 ms while buffering or ready, including when paused; a paused
        // ExoPlayer waits about a second between runs.
        if (next.e == 2 || next.e == 3) scheduleWork(10);
    }

    long firstSampleTimeUs() {
        long first = Long.MIN_VALUE;
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) {
                long t = queue.firstTimeUs();
                if (t != Long.MIN_VALUE && (first == Long.MIN_VALUE || t < first)) first = t;
            }
        }
        return first;
    }

    t1_2 selectTracks() {
        tracksDirty = false;
        if (groups == null) {
            groups = new ArrayList<>();
            synchronized (queues) {
                for (SampleQueue queue : queues.values()) if (queue.getFormat() != null) groups.add(new g0_2(queue.getFormat()));
            }
        }
        selection = trackSelector.selectTracks(renderers, groups);
        l5.TrackSelection[] selections = new l5.TrackSelection[renderers.length];
        List<t1_2.a_2> trackGroups = new ArrayList<>();
        boolean[][] selected = new boolean[groups.size()][];
        // Each group holds a single track, one per sample queue; ExoPlayer groups can hold several
        // tracks.
        for (int g = 0; g < groups.size(); g++) selected[g] = new boolean[1];
        for (int r = 0; r < renderers.length; r++) {
            if (selection[r] < 0) continue;
            g0_2 group = trackSelector.c.c[r].a(selection[r]);
            selected[groups.indexOf(group)][0] = true;
            i0_2 format = group.l[0];
            selections[r] = () -> format;
            if (renderers[r].t() == 2) {
                player.videoFormat = format;
                if (player.U == null) {
                    player.U = new q3.DecoderCounters();
                    player.U.decoderInitCount++;
                }
            } else if (renderers[r].t() == 1) {
                player.audioFormat = format;
                if (player.audioDecoderCounters == null) {
                    player.audioDecoderCounters = new q3.DecoderCounters();
                    player.audioDecoderCounters.decoderInitCount++;
                }
            }
        }
        for (int g = 0; g < groups.size(); g++) trackGroups.add(new t1_2.a_2(groups.get(g), groups.get(g).l[0].trackType(), selected[g]));
        loadControl.onTracksSelected(renderers, t4.h0_2.of(groups), selections);
        return new t1_2(trackGroups);
    }

    SampleQueue queueOf(g0_2 group) {
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) if (queue.getFormat() == group.l[0]) return queue;
        }
        return null;
    }

    void render() {
        long untilUs = startUs + positionUs;
        long skipUs = startUs + skipUntilUs;
        synchronized (queues) {
            for (SampleQueue queue : queues.values()) {
                int type = queue.type;
                boolean enabled = false;
                for (int r = 0; r < renderers.length; r++) {
                    if (selection != null && selection[r] >= 0 && renderers[r].t() == type
                            && queueOf(trackSelector.c.c[r].a(selection[r])) == queue) enabled = true;
                }
                for (SampleQueue.Sample sample; (sample = queue.poll(untilUs)) != null; ) {
                    if (!enabled) continue;
                    q3.DecoderCounters counters = type == 2 ? player.U : type == 1 ? player.audioDecoderCounters : null;
                    if (counters != null) counters.inputBufferCount++;
                    if (sample.timeUs < skipUs && type != 3) {
                        if (counters != null) counters.skippedInputBufferCount++;
                        continue;
                    }
                    if (counters != null) counters.renderedOutputBufferCount++;
                    if (type == 2) reportVideoSize(queue.getFormat());
                    if (type == 3) showCue(sample);
                }
            }
        }
    }

    void reportVideoSize(i0_2 format) {
        // The size is reported once per load, taken from the format; ExoPlayer reports again
        // whenever the decoded frame size changes.
        if (videoSizeReported || format == null || format.y <= 0 || format.z <= 0) return;
        videoSizeReported = true;
        p5.q_2 size = new p5.q_2(format.y, format.z, 0, format.C);
        player.l.e(25, listener -> listener.b(size));
        player.l.e(26, g1_2.b_2::h);
    }

    void showCue(SampleQueue.Sample sample) {
        // Sample bytes are read as plain UTF-8 text, and the cue stays until the next sample;
        // ExoPlayer decodes the subtitle format and clears cues at their end time.
        String text = sample.data == null ? "" : new String(sample.data, StandardCharsets.UTF_8).trim();
        List<b5.Cue> cues = text.isEmpty() ? Collections.emptyList() : Collections.singletonList(new b5.Cue(text));
        b5.c_2 group = new b5.c_2(cues);
        player.l.e(27, listener -> {
            listener.L(cues);
            listener.v(group);
        });
    }

    static int errorCode(IOException error) {
        if (error instanceof n5.x_2) return 2004;
        if (error instanceof t4.UnrecognizedInputFormatException) return 3003;
        if (error instanceof java.net.SocketTimeoutException) return 2002;
        return 2001;
    }

    /** release */
    public boolean y() {
        stopLoading();
        p.a();
        trackSelector.b();
        // Always true here; ExoPlayer gives false when its playback thread does not release in
        // time.
        return true;
    }

    /**
     * One load of the source, the output it loads into and the listener of its transfers. Once canceled, its
     * data sources are closed, so that a blocked read ends, and nothing it reads or fails with reaches the player.
     */
    final class Load implements t4.MediaOutput, n5.TransferListener, n5.BaseDataSource.Keeper {
        volatile boolean canceled;
        /** The sources it opened; those it is done with are dropped by the collector (a live load opens many). */
        final java.util.Set<n5.DataSource> sources = Collections.newSetFromMap(new java.util.WeakHashMap<>());

        void cancel() {
            List<n5.DataSource> open;
            synchronized (queues) {
                canceled = true;
                open = new ArrayList<>(sources);
            }
            for (n5.DataSource source : open) {
                try {
                    source.close();
                } catch (IOException | RuntimeException ignored) {
                    // the load is over either way
                }
            }
        }

        @Override
        public void keep(n5.DataSource source) {
            synchronized (queues) {
                sources.add(source);
            }
        }

        @Override
        public boolean canceled() {
            return canceled;
        }

        @Override
        public void live(boolean isLive) {
            if (!canceled) live = isLive;
        }

        @Override
        public TrackOutput track(int id, int type) {
            synchronized (queues) {
                if (canceled) return new SampleQueue(id, type);
                SampleQueue queue = queues.get(id);
                if (queue == null) queues.put(id, queue = new SampleQueue(id, type));
                return queue;
            }
        }

        @Override
        public void endTracks() {
            if (!canceled) tracksEnded = true;
        }

        @Override
        public void durationUs(long duration) {
            if (!canceled) durationUs = duration;
        }

        @Override
        public void onTransferInitializing(n5.DataSpec dataSpec, boolean isNetwork) {
            bandwidthMeter.onTransferInitializing(dataSpec, isNetwork);
        }

        @Override
        public void onTransferStart(n5.DataSpec dataSpec, boolean isNetwork) {
            bandwidthMeter.onTransferStart(dataSpec, isNetwork);
        }

        @Override
        public void onBytesTransferred(n5.DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            bandwidthMeter.onBytesTransferred(dataSpec, isNetwork, bytesTransferred);
        }

        @Override
        public void onTransferEnd() {
            bandwidthMeter.onTransferEnd();
        }
    }
}
