// Stand-in for ExoPlayer's SsMediaSource: loads and parses the manifest and reports its duration and
// whether it is live; its fragmented MP4 chunks are not read by the engine stand-in, which ends in an
// UnrecognizedInputFormatException.
package com.google.android.exoplayer2.source.smoothstreaming;

import java.io.IOException;

import n3.n0_2;
import n5.TransferListener;
import n5.c0_2;
import n5.j_2;
import n5.s_2;
import t4.MediaOutput;

public class SsMediaSource extends t4.a_2 {
    final j_2.a_2 manifestDataSourceFactory;
    final c0_2.a_2<a5.b_2.Manifest> manifestParser;

    /**
     * The chunk source factory, composite factory, DRM manager, error policy and live delay are
     * dropped; ExoPlayer's SsMediaSource uses them.
     */
    @SuppressWarnings("unchecked")
    public SsMediaSource(n0_2 mediaItem, j_2.a_2 manifestDataSourceFactory, c0_2.a_2 manifestParser, b_2.a_2 chunkSourceFactory,
            o1.b_2 compositeFactory, r3.i_2 drmSessionManager, s_2 loadErrorHandlingPolicy, long livePresentationDelayMs) {
        super(mediaItem);
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
    }

    @Override
    public void load(MediaOutput output, TransferListener transferListener) throws IOException {
        n5.DataSource source = manifestDataSourceFactory.a();
        source.addTransferListener(transferListener);
        a5.b_2.Manifest manifest = n5.DataSourceInputStream.load(source, mediaItem.j.a, manifestParser);
        output.live(manifest.live);
        if (manifest.durationUs != n3.g_2.TIME_UNSET) output.durationUs(manifest.durationUs);
        throw new t4.UnrecognizedInputFormatException("Fragmented MP4 chunks of " + mediaItem.j.a + " are not read");
    }

    public static final class Factory {
        public final b_2.a_2 a;
        public final j_2.a_2 b;
        public final o1.b_2 c = new o1.b_2();
        public final r3.c_2 d = new r3.c_2();
        public final s_2 e = new s_2();
        public final long f = 30000;

        public Factory(j_2.a_2 dataSourceFactory) {
            this.a = new b_2.a_2(dataSourceFactory);
            this.b = dataSourceFactory;
        }
    }
}
