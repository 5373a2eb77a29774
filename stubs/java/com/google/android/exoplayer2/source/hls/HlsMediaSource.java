// Stand-in for ExoPlayer's HlsMediaSource: loads the playlist (the first variant of a master
// playlist), then its MPEG-TS segments in order through one TS extractor; a playlist without
// #EXT-X-ENDLIST is live and reloaded every half target duration for new segments.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;

import n3.n0_2;
import n5.DataSource;
import n5.DataSpec;
import n5.TransferListener;
import n5.j_2;
import n5.s_2;
import t4.MediaOutput;
import w3.DefaultExtractorInput;
import w3.Extractor;
import z4.HlsPlaylist;

public class HlsMediaSource extends t4.a_2 {
    final y4.h_2 dataSourceFactory;
    final y4.d extractorFactory;
    final z4.b_2 playlistTracker;

    /**
     * Compositing, DRM, error policy, time offset, chunkless preparation and metadata type are all
     * dropped here; ExoPlayer's HlsMediaSource uses them.
     */
    public HlsMediaSource(n0_2 mediaItem, y4.h_2 dataSourceFactory, y4.d extractorFactory, o1.b_2 compositeFactory,
            r3.i_2 drmSessionManager, s_2 loadErrorHandlingPolicy, z4.b_2 playlistTracker, long elapsedRealTimeOffsetMs,
            boolean allowChunklessPreparation, int metadataType) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
    }

    @Override
    public void load(MediaOutput output, TransferListener transferListener) throws IOException {
        Uri uri = mediaItem.j.a;
        HlsPlaylist playlist = playlistTracker.load(uri, transferListener);
        if (playlist.isMaster()) {
            uri = playlist.variants.get(0).uri;
            playlist = playlistTracker.load(uri, transferListener);
        }
        Extractor extractor = extractorFactory.create();
        extractor.init(output);
        output.live(!playlist.endList);
        if (playlist.endList) output.durationUs(playlist.durationUs());
        long nextSequence = playlist.mediaSequence;
        while (!output.canceled()) {
            for (int i = 0; i < playlist.segments.size() && !output.canceled(); i++) {
                long sequence = playlist.mediaSequence + i;
                if (sequence < nextSequence) continue;
                loadSegment(extractor, playlist.segments.get(i).uri, transferListener);
                nextSequence = sequence + 1;
            }
            if (playlist.endList) return;
            SystemClock.sleep(playlist.targetDurationUs / 2000);
            playlist = playlistTracker.load(uri, transferListener);
        }
    }

    /**
     * The segment's bytes go to the extractor with no decryption step, where ExoPlayer decrypts
     * AES-128 segments named by EXT-X-KEY.
     */
    void loadSegment(Extractor extractor, Uri segment, TransferListener transferListener) throws IOException {
        DataSource source = dataSourceFactory.a(1);
        source.addTransferListener(transferListener);
        long length = source.open(new DataSpec(segment));
        try {
            DefaultExtractorInput input = new DefaultExtractorInput(source, 0, length);
            while (extractor.read(input) != Extractor.RESULT_END_OF_INPUT) {
                // the extractor hands the segment's samples to the output
            }
        } finally {
            source.close();
        }
    }

    public static final class Factory {
        public final y4.h_2 a;
        public final y4.d b = new y4.d();
        public final z4.a_2 c = new z4.a_2();
        public final z4.b_2.Factory d = new z4.b_2.Factory() {
        };
        public final o1.b_2 e = new o1.b_2();
        public final r3.c_2 f = new r3.c_2();
        public final s_2 g = new s_2();
        public final boolean h = true;
        public final int i = 1;
        public final long j = n3.g_2.TIME_UNSET;

        public Factory(j_2.a_2 dataSourceFactory) {
            this.a = new y4.h_2(dataSourceFactory);
        }
    }
}
