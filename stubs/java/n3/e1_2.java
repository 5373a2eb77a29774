// Stand-in for ExoPlayer's PlaybackInfo: a timeline, b period id (its a the
// uid), e playback state (1 idle, 2 buffering, 3 ready, 4 ended), f error, g loading, l play when
// ready, tracks; p buffered position, q total buffered duration and r position (µs) are updated in
// place by the playback loop. d(error), e(state) and a(periodId) copy it with one change.
package n3;

public final class e1_2 {
    public final s1_2 a;
    public final b_2 b;
    public final int e;
    public final n_2 f;
    public final boolean g;
    public final boolean l;
    public final t1_2 tracks;
    public volatile long p;
    public volatile long q;
    public volatile long r;

    public static final class b_2 {
        static final Object PLACEHOLDER = new Object();
        public final Object a;

        public b_2(Object uid) {
            this.a = uid != null ? uid : PLACEHOLDER;
        }
    }

    public e1_2(s1_2 timeline, b_2 periodId, int state, n_2 error, boolean loading, boolean playWhenReady, t1_2 tracks, long positionUs) {
        this.a = timeline;
        this.b = periodId;
        this.e = state;
        this.f = error;
        this.g = loading;
        this.l = playWhenReady;
        this.tracks = tracks;
        this.r = positionUs;
        this.p = positionUs;
    }

    e1_2 copy(s1_2 timeline, b_2 periodId, int state, n_2 error, boolean loading, boolean playWhenReady, t1_2 tracks) {
        e1_2 info = new e1_2(timeline, periodId, state, error, loading, playWhenReady, tracks, r);
        info.p = p;
        info.q = q;
        return info;
    }

    public e1_2 d(n_2 error) {
        return copy(a, b, e, error, g, l, tracks);
    }

    public e1_2 e(int state) {
        return copy(a, b, state, f, g, l, tracks);
    }

    public e1_2 a(b_2 periodId) {
        return copy(a, periodId, e, f, g, l, tracks);
    }

    e1_2 withTimeline(s1_2 timeline, b_2 periodId, long positionUs) {
        e1_2 info = copy(timeline, periodId, e, f, g, l, tracks);
        info.r = positionUs;
        info.p = positionUs;
        info.q = 0;
        return info;
    }

    e1_2 withPlayWhenReady(boolean playWhenReady) {
        return copy(a, b, e, f, g, playWhenReady, tracks);
    }

    e1_2 withLoading(boolean loading) {
        return copy(a, b, e, f, loading, l, tracks);
    }

    e1_2 withTracks(t1_2 newTracks) {
        return copy(a, b, e, f, g, l, newTracks);
    }
}
