// Stand-in for ExoPlayer's ExoPlayerImpl, with the members the app's player
// reads and writes directly. It keeps the playback info e0 on the application thread (s), sends
// operations to its internal player k (f0_2), applies the internal updates once every operation is
// acknowledged (D pending acks) and tells its listeners (l) what changed. U and audioDecoderCounters
// are the video and audio decoder counters; videoFormat and audioFormat the selected formats.
package n3;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import o5.HandlerWrapper;
import o5.ListenerSet;

public class a0_2 implements o_2 {
    public final Context context;
    public final Looper s;
    public final ListenerSet l = new ListenerSet();
    public final HandlerWrapper i;
    public final UpdateListener j;
    public final Renderer[] g;
    public final l5.f_2 h;
    public final DefaultLoadControl loadControl;
    public final n5.p_2 t;
    public final f0_2 k;
    public final n3.c_2 y = new n3.c_2();
    public final q1_2 z;
    public final u1_2 A;
    public final v1_2 B;
    public final NoisyManager x;
    public final AnalyticsCollector r = new AnalyticsCollector();
    public final ComponentListener v = new ComponentListener();
    public final ArrayList<d> o = new ArrayList<>();
    public final boolean p = true;
    public e1_2 e0;
    public t4.d0_2 I = new t4.d0_2(0);
    public o1_2 H = o1_2.d;
    public int D;
    public android.media.AudioTrack N;
    public Surface P;
    public SurfaceHolder Q;
    public boolean R;
    public int W;
    public float Y = 1f;
    public q3.DecoderCounters U;
    public q3.DecoderCounters audioDecoderCounters;
    public i0_2 videoFormat;
    public i0_2 audioFormat;
    Object videoOutput;
    int surfaceWidth;
    int surfaceHeight;

    public a0_2(o_2.b_2 builder) {
        context = builder.a.getApplicationContext();
        s = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        i = new HandlerWrapper(s, null);
        j = new UpdateListener(this);
        g = builder.b.create();
        h = builder.e.get();
        loadControl = builder.f.get();
        t = builder.g.get();
        e0 = new e1_2(s1_2.EMPTY, new e1_2.b_2(null), 1, null, false, false, t1_2.EMPTY, 0);
        k = new f0_2(this, g, h, loadControl, t);
        z = new q1_2(context, this);
        A = new u1_2(context);
        B = new v1_2(context);
        x = new NoisyManager(builder.l);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        W = audio != null ? audio.generateAudioSessionId() : 0;
    }

    /** The lambda that posts each internal update to the application thread; j is the player. */
    public static final class UpdateListener {
        public final a0_2 j;

        UpdateListener(a0_2 player) {
            this.j = player;
        }

        void onPlaybackInfoUpdate(f0_2.d update) {
            j.i.k(new z.g_2(j, 3, update));
        }
    }

    /** A media source holder snapshot: the masking timeline and the holder's uid. */
    public static final class d {
        public final t4.m_2.a_2 timeline;
        public final Object uid;

        public d(t4.m_2.a_2 timeline, Object uid) {
            this.timeline = timeline;
            this.uid = uid;
        }
    }

    /** The surface holder callback: the surface becomes the video output while it exists. */
    public final class ComponentListener implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            J(holder.getSurface());
            R = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            G(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            J(null);
            G(0, 0);
        }
    }

    /** AudioBecomingNoisyManager: pauses when the audio output becomes noisy (headphones unplugged). */
    public final class NoisyManager extends android.content.BroadcastReceiver {
        boolean registered;

        NoisyManager(boolean enabled) {
            if (enabled) {
                context.registerReceiver(this, new android.content.IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                registered = true;
            }
        }

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            L(y.e(i(), false), 3, false);
        }

        /** setEnabled(false) */
        public void a() {
            if (registered) context.unregisterReceiver(this);
            registered = false;
        }
    }

    /** The analytics collector; the app adds no analytics listeners, so it has no one to tell. */
    public static final class AnalyticsCollector {
        public void Z() {
        }

        public void a() {
        }
    }

    /** verifyApplicationThread */
    public void O() {
        if (Looper.myLooper() != s) throw new IllegalStateException("Player is accessed on the wrong thread.");
    }

    /** addListener */
    public void b(g1_2.b_2 listener) {
        l.a(listener);
    }

    @Override
    public void s(g1_2.b_2 listener) {
        l.remove(listener);
    }

    /** getPlaybackState */
    public int i() {
        return e0.e;
    }

    /** getPlayWhenReady */
    public boolean g() {
        return e0.l;
    }

    /** isPlayingAd */
    public boolean d() {
        // Always false here, as ads are never played; ExoPlayer gives true while the current
        // position is in an ad group.
        return false;
    }

    /** getCurrentMediaItemIndex */
    public int p() {
        // Fixed at 0 here; ExoPlayer gives the index of the current window in the timeline.
        return 0;
    }

    /** getCurrentWindowIndexInternal */
    public int B() {
        return 0;
    }

    /** getCurrentMediaItem */
    public n0_2 a() {
        // Always the first holder's media item, whatever the index; ExoPlayer gives the current
        // window's item.
        if (e0.a instanceof i1_2 && !((i1_2) e0.a).holders.isEmpty()) return ((i1_2) e0.a).holders.get(0).timeline.source.getMediaItem();
        return null;
    }

    /** isCurrentMediaItemLive */
    public boolean w() {
        return k.live;
    }

    @Override
    public long c() {
        return e0.r / 1000;
    }

    @Override
    public long e() {
        return c();
    }

    @Override
    public long getDuration() {
        long durationUs = k.durationUs;
        return durationUs == g_2.TIME_UNSET ? g_2.TIME_UNSET : durationUs / 1000;
    }

    /** getTotalBufferedDuration */
    public long f() {
        return e0.q / 1000;
    }

    @Override
    public int k() {
        long duration = getDuration();
        if (duration == g_2.TIME_UNSET || duration == 0) return 0;
        return (int) Math.max(0, Math.min(100, e0.p / 1000 * 100 / duration));
    }

    @Override
    public t1_2 j() {
        return e0.tracks;
    }

    /** updatePlayWhenReady(playerCommand, changeReason, playWhenReady) */
    public void L(int playerCommand, int changeReason, boolean playWhenReady) {
        // Command 0 counts as play with no suppression here; ExoPlayer keeps playWhenReady but
        // records a transient audio focus loss as the suppression reason.
        boolean play = playWhenReady && playerCommand != -1;
        if (e0.l == play) return;
        D++;
        e1_2 info = e0.withPlayWhenReady(play);
        k.p.i(f0_2.MSG_PLAY_WHEN_READY, play).a();
        M(info, 0, changeReason, false, false, 5, g_2.TIME_UNSET, -1);
    }

    /** stopInternal(reset, error) */
    public void K(boolean reset, n_2 error) {
        e1_2 info = reset ? e0.withTimeline(s1_2.EMPTY, new e1_2.b_2(null), 0) : e0;
        if (reset) o.clear();
        info = info.e(1).d(error).withLoading(false);
        D++;
        k.p.l(f0_2.MSG_STOP).a();
        M(info, 0, 1, false, false, 5, g_2.TIME_UNSET, -1);
    }

    /** maskTimelineAndPosition: the info on a new timeline at the given period position. */
    public e1_2 E(e1_2 info, s1_2 timeline, Pair<Object, Long> periodPosition) {
        return info.withTimeline(timeline, new e1_2.b_2(periodPosition == null ? null : periodPosition.first),
                periodPosition == null ? 0 : periodPosition.second);
    }

    /** maskWindowPositionMsOrGetPeriodPositionUs */
    public Pair<Object, Long> F(s1_2 timeline, int windowIndex, long positionMs) {
        Object uid = timeline instanceof i1_2 && windowIndex >= 0 && windowIndex < ((i1_2) timeline).holders.size()
                ? ((i1_2) timeline).holders.get(windowIndex).uid : null;
        // An unset position becomes 0 here; ExoPlayer takes the window's default position, which
        // for a live window can lie well after 0.
        return Pair.create(uid, positionMs == g_2.TIME_UNSET ? 0 : positionMs * 1000);
    }

    /** getCurrentPositionUsInternal */
    public long A(e1_2 info) {
        return info.r;
    }

    /** maybeNotifySurfaceSizeChanged */
    public void G(int width, int height) {
        if (width == surfaceWidth && height == surfaceHeight) return;
        surfaceWidth = width;
        surfaceHeight = height;
        l.e(24, listener -> listener.d0(width, height));
    }

    /** removeSurfaceCallbacks */
    public void H() {
        if (Q != null) {
            Q.removeCallback(v);
            Q = null;
        }
    }

    /** sendRendererMessage: message 2 of an audio renderer is its volume. */
    public void I(int trackType, int messageType, Object payload) {
        // Only volume messages are applied, and they are set straight on the renderer object;
        // others are dropped. ExoPlayer delivers each message to the renderers on its playback
        // thread.
        for (Renderer renderer : g) {
            if (renderer.t() == trackType && messageType == 2) renderer.volume = (Float) payload;
        }
    }

    /** setVideoOutputInternal */
    public void J(Object output) {
        videoOutput = output;
        for (Renderer renderer : g) if (renderer.t() == 2) renderer.output = output;
    }

    /** Applies an update from the internal player once no operation waits for its acknowledgement. */
    public void handlePlaybackInfo(f0_2.d update) {
        D -= update.operationAcks;
        // Internal updates never report a position discontinuity here; ExoPlayer reports the ones
        // it gets, such as automatic transitions and seek adjustments.
        if (D == 0 && update.playbackInfo != e0) M(update.playbackInfo, 0, 1, false, false, 5, g_2.TIME_UNSET, -1);
    }

    /**
     * updatePlaybackInfo: makes the info current and tells the listeners what changed, in ExoPlayer's
     * order.
     */
    public void M(e1_2 info, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity,
            boolean seekProcessed, int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex) {
        e1_2 old = e0;
        e0 = info;
        if (old.a != info.a) l.e(0, g1_2.b_2::l);
        if (positionDiscontinuity) {
            g1_2.c_2 oldPosition = new g1_2.c_2(0, old.r / 1000);
            g1_2.c_2 newPosition = new g1_2.c_2(0, info.r / 1000);
            l.e(11, listener -> listener.f0(discontinuityReason, oldPosition, newPosition));
        }
        if (old.f != info.f) {
            l.e(10, listener -> listener.N(info.f));
            if (info.f != null) l.e(10, listener -> listener.S(info.f));
        }
        if (old.tracks != info.tracks) l.e(2, listener -> listener.l0(info.tracks));
        if (old.g != info.g) l.e(3, listener -> listener.K(info.g));
        if (old.e != info.e || old.l != info.l) l.e(-1, listener -> listener.M(info.e, info.l));
        if (old.e != info.e) l.e(4, listener -> listener.T(info.e));
        if (old.l != info.l) l.e(5, listener -> listener.O(playWhenReadyChangeReason, info.l));
        boolean wasPlaying = old.e == 3 && old.l;
        boolean playing = info.e == 3 && info.l;
        if (wasPlaying != playing) l.e(7, listener -> listener.n0(playing));
        if (seekProcessed) l.e(-1, g1_2.b_2::G);
        boolean stayAwake = (info.e == 2 || info.e == 3) && info.l;
        A.setStayAwake(stayAwake);
        B.setStayAwake(stayAwake);
    }
}
