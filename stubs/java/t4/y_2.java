// Stand-in for ExoPlayer's ProgressiveMediaSource: one request for the whole
// resource, read by the sniffed extractor; an MPEG-TS resource of known length gets its duration
// from the first and last PES timestamps (the tail is fetched with a range request). b_2 is its
// Factory (a data source factory, b extractor factory, c DRM provider, d error policy, e interval).
package t4;

import android.net.Uri;

import java.io.IOException;

import n3.n0_2;
import n5.DataSource;
import n5.DataSpec;
import n5.TransferListener;
import n5.j_2;
import n5.z_2;
import w3.DefaultExtractorInput;
import w3.Extractor;

public class y_2 extends a_2 {
    final j_2.a_2 dataSourceFactory;
    final w.a_2 extractorFactory;
    final r3.i_2 drmSessionManager;
    final z_2 loadErrorHandlingPolicy;
    final int continueLoadingCheckIntervalBytes;

    public y_2(n0_2 mediaItem, j_2.a_2 dataSourceFactory, w.a_2 extractorFactory, r3.i_2 drmSessionManager,
            z_2 loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    @Override
    public void load(MediaOutput output, TransferListener transferListener) throws IOException {
        Uri uri = mediaItem.j.a;
        DataSource dataSource = dataSourceFactory.a();
        dataSource.addTransferListener(transferListener);
        long length = dataSource.open(new DataSpec(uri));
        try {
            DefaultExtractorInput input = new DefaultExtractorInput(dataSource, 0, length);
            Extractor extractor = extractorFactory.create().select(input, uri);
            extractor.init(output);
            // Live here means only that the length is unknown; ExoPlayer also requires the
            // extractor to give no duration before treating the source as live.
            output.live(length == -1);
            if (length > 0 && extractor instanceof w7.TsExtractor) output.durationUs(tsDurationUs(input, uri, length));
            while (!output.canceled() && extractor.read(input) != Extractor.RESULT_END_OF_INPUT) {
                // the extractor hands what it reads to the output
            }
        } finally {
            dataSource.close();
        }
    }

    long tsDurationUs(DefaultExtractorInput input, Uri uri, long length) throws IOException {
        int window = (int) Math.min(length, 188 * 512);
        byte[] head = new byte[window];
        input.peekFully(head, 0, window, true);
        input.resetPeekPosition();
        // Duration comes from PTS values in a window of 188 * 512 bytes at each end, whereas
        // ExoPlayer's TsDurationReader reads PCR values from a larger search window.
        long first = w7.TsExtractor.findPts(head, window, false);
        DataSource tail = dataSourceFactory.a();
        byte[] end = new byte[window];
        int read = 0;
        try {
            tail.open(new DataSpec(uri, length - window, window));
            for (int n; read < window && (n = tail.read(end, read, window - read)) != -1; ) read += n;
        } finally {
            tail.close();
        }
        long last = w7.TsExtractor.findPts(end, read, true);
        if (first < 0 || last < 0) return -9223372036854775807L;
        long span = last - first;
        if (span < 0) span += 1L << 33;
        return span * 100 / 9;
    }

    public static class b_2 {
        public final j_2.a_2 a;
        public final w.a_2 b;
        public final r3.c_2 c = new r3.c_2();
        public final z_2 d = new n5.s_2();
        public final int e = 1024 * 1024;

        public b_2(j_2.a_2 dataSourceFactory, w3.ExtractorsFactory extractorsFactory) {
            this.a = dataSourceFactory;
            this.b = new n0.d(7, extractorsFactory);
        }
    }
}
