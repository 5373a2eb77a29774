/*
 * The base for chunks whose subclasses do the loading: load, cancelLoad and isLoadCompleted are
 * theirs, while this class keeps the spec, the start time and the wrapped data source. The
 * constructor does not set output, so it stays null until it is assigned.
 */
package app.player.chunk;

import java.io.IOException;

import n3.i0_2;
import n5.DataSource;
import n5.DataSpec;
import n5.StatsDataSource;

/** A piece of media that loads itself from its data source into the output it is given. */
public abstract class BaseMediaChunk {
    public final StatsDataSource dataSource;
    public final DataSpec dataSpec;
    public final long startTimeUs;
    public ChunkOutput output;

    public BaseMediaChunk(DataSource dataSource, DataSpec dataSpec, i0_2 trackFormat, int trackSelectionReason, Object trackSelectionData,
            long startTimeUs, long endTimeUs, long clippedStartTimeUs, long clippedEndTimeUs, long chunkIndex) {
        this.dataSource = new StatsDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.startTimeUs = startTimeUs;
    }

    public abstract void cancelLoad();

    public abstract boolean isLoadCompleted();

    public abstract void load() throws IOException;
}
