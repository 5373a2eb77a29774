/*
 * Cursor over chunks, each with a start and an end time, moved forward by next.
 */
package app.player.chunk;

import java.util.NoSuchElementException;

public interface ChunkIterator {

    long getStartUs();

    long getEndUs();

    boolean next();

    // Iterator that holds no chunks.
    ChunkIterator EMPTY =
            new ChunkIterator() {
                @Override
                public final long getStartUs() {
                    // Either accessor on EMPTY throws, since EMPTY never has a current chunk.
                    throw new NoSuchElementException();
                }

                @Override
                public final long getEndUs() {
                    throw new NoSuchElementException();
                }

                @Override
                public final boolean next() {
                    return false;
                }
            };
}
