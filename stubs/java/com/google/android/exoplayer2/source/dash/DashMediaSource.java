// Stand-in for ExoPlayer's DashMediaSource: loads and parses the manifest (or takes the one given),
// reports its duration and whether it is live, then loads the first representation whose BaseURL
// is a whole MPEG-TS or Matroska file; segmented (fragmented MP4) representations are not read by
// the engine stand-in and end in an UnrecognizedInputFormatException.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import java.io.IOException;

import n3.n0_2;
import n5.TransferListener;
import n5.c0_2;
import n5.j_2;
import n5.s_2;
import t4.MediaOutput;

public class DashMediaSource extends t4.a_2 {
    final x4.c_2 manifest;
    final j_2.a_2 manifestDataSourceFactory;
    final c0_2.a_2<x4.c_2> manifestParser;
    final a_2.a_3 chunkSourceFactory;

    /**
     * The composite factory, DRM session manager, load error policy and fallback live offset are
     * dropped. ExoPlayer's DashMediaSource uses them for DRM, retries and live positioning.
     */
    @SuppressWarnings("unchecked")
    public DashMediaSource(n0_2 mediaItem, x4.c_2 manifest, j_2.a_2 manifestDataSourceFactory, c0_2.a_2 manifestParser,
            a_2.a_3 chunkSourceFactory, o1.b_2 compositeFactory, r3.i_2 drmSessionManager, s_2 loadErrorHandlingPolicy,
            long fallbackTargetLiveOffsetMs) {
        super(mediaItem);
        this.manifest = manifest;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
        this.chunkSourceFactory = chunkSourceFactory;
    }

    @Override
    public void load(MediaOutput output, TransferListener transferListener) throws IOException {
        x4.c_2 mpd = manifest;
        Uri base = mediaItem.j != null ? mediaItem.j.a : Uri.EMPTY;
        if (mpd == null) {
            n5.DataSource source = manifestDataSourceFactory.a();
            source.addTransferListener(transferListener);
            mpd = n5.DataSourceInputStream.load(source, base, manifestParser);
        }
        output.live(mpd.dynamic);
        if (mpd.durationMs != n3.g_2.TIME_UNSET) output.durationUs(mpd.durationMs * 1000);
        j_2.a_2 segments = chunkSourceFactory instanceof c_2.a_2 ? ((c_2.a_2) chunkSourceFactory).dataSourceFactory : manifestDataSourceFactory;
        // Takes the first matching representation and keeps it. There is no bitrate switching and
        // no manifest reload for a dynamic manifest, where ExoPlayer adapts and refreshes.
        for (String[] representation : mpd.representations) {
            String url = representation[1];
            if (url == null || !(url.endsWith(".ts") || url.endsWith(".mkv"))) continue;
            Uri uri = Uri.parse(java.net.URI.create(base.toString()).resolve(url).toString());
            n0_2.a_2 item = new n0_2.a_2();
            item.b = uri;
            new t4.y_2(item.a(), segments, () -> new t4.w(new w3.f_2()), r3.i_2.a, new s_2(), 1 << 20).load(output, transferListener);
            return;
        }
        throw new t4.UnrecognizedInputFormatException("No representation of " + base + " is a whole MPEG-TS or Matroska file");
    }

    public static final class Factory {
        public final a_2.a_3 a;
        public final j_2.a_2 b;
        public final r3.c_2 c = new r3.c_2();
        public final o1.b_2 d = new o1.b_2();
        public final s_2 e = new s_2();
        public final long f = 30000;

        public Factory(j_2.a_2 dataSourceFactory) {
            this(new c_2.a_2(dataSourceFactory), dataSourceFactory);
        }

        public Factory(a_2.a_3 chunkSourceFactory, j_2.a_2 manifestDataSourceFactory) {
            this.a = chunkSourceFactory;
            this.b = manifestDataSourceFactory;
        }

        /** createMediaSource for a manifest given up front. */
        public DashMediaSource a(x4.c_2 manifest) {
            n0_2.a_2 item = new n0_2.a_2();
            item.b = Uri.EMPTY;
            return new DashMediaSource(item.a(), manifest, b, new x4.d(), a, d, r3.i_2.a, e, f);
        }
    }
}
