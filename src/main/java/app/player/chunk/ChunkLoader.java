/*
 * Chunk that copies its whole data spec into one track output and commits it as a single sample at
 * startTimeUs. load declares the format first. A repeated load opens the source at bytesLoaded,
 * and the chunk is marked complete only when reading ends without an exception. cancelLoad does
 * nothing, so a started load runs until the source ends or throws.
 */
package app.player.chunk;

import common.XmlHelper;

import java.io.IOException;

import n3.i0_2;

import n5.StatsDataSource;

import t4.SampleQueue;

import w3.DefaultExtractorInput;
import w3.TrackOutput;

// Loads the whole resource as one sample.
public final class ChunkLoader extends BaseMediaChunk {

    public final int trackType;
    public final i0_2 format;
    public long bytesLoaded;
    public boolean loadCompleted;

    public ChunkLoader(n5.DataSource dataSource, n5.DataSpec dataSpec, i0_2 trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, long clippedEndTimeUs, int trackType, i0_2 format) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, -9223372036854775807L, -9223372036854775807L, clippedEndTimeUs);
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public final void cancelLoad() {
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.loadCompleted;
    }

    @Override
    public final void load() throws IOException {
        StatsDataSource dataSource = this.dataSource;
        ChunkOutput extractorOutput = this.output;
        XmlHelper.checkNotNull(extractorOutput);

        for (SampleQueue sampleQueueTrack : extractorOutput.sampleQueues) {
            // Any non-zero sample offset on a queue is zeroed and that queue is flagged for format
            // adjustment; queues already at zero are left as they are.
            if (sampleQueueTrack.sampleOffsetUs != 0L) {
                sampleQueueTrack.sampleOffsetUs = 0L;
                sampleQueueTrack.formatAdjustmentRequired = true;
            }
        }
        TrackOutput trackOutput = extractorOutput.track(this.trackType);
        trackOutput.format(this.format);
        try {
            long length = dataSource.open(this.dataSpec.subrange(this.bytesLoaded));
            // -1 means the length is unknown and stays -1. A known length is made absolute by
            // adding the bytes already loaded.
            if (length != -1L) {
                length += this.bytesLoaded;
            }
            int bytesRead = 0;
            DefaultExtractorInput defaultExtractorInput = new DefaultExtractorInput(this.dataSource, this.bytesLoaded, length);

            // Each pass adds the previous read before reading again, and the loop ends when
            // sampleData returns -1, which is never added. Example: reads of 4096 and 2000
            // followed by -1 leave bytesLoaded at 6096.
            while (bytesRead != -1) {
                this.bytesLoaded += bytesRead;
                bytesRead = trackOutput.sampleData(defaultExtractorInput, Integer.MAX_VALUE, true);
            }

            // The total is cast to int, so a load above Integer.MAX_VALUE bytes wraps around.
            int sampleCount = (int) this.bytesLoaded;

            // Everything read so far is committed as a single sample with flag 1.
            trackOutput.sampleMetadata(this.startTimeUs, 1, sampleCount, 0, null);
        } finally {
            // The source is closed even when reading throws, and in that case loadCompleted stays
            // false.
            XmlHelper.closeQuietly(dataSource);
        }
        this.loadCompleted = true;
    }
}
