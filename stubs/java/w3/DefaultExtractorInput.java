// Stand-in for ExoPlayer's DefaultExtractorInput: reads a data source from a position, with a peek
// buffer so extractors can sniff before reading.
package w3;

import java.io.EOFException;
import java.io.IOException;

import n5.DataSource;

public class DefaultExtractorInput {
    final DataSource source;
    final long length;
    long position;
    byte[] peek = new byte[0];
    int peekStart;
    int peekEnd;
    int peekPosition;

    public DefaultExtractorInput(DataSource source, long position, long length) {
        this.source = source;
        this.position = position;
        this.length = length;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return length;
    }

    /** Reads up to length bytes; -1 at the end of the input. */
    public int read(byte[] buffer, int offset, int len) throws IOException {
        int n;
        if (peekStart < peekEnd) {
            n = Math.min(len, peekEnd - peekStart);
            System.arraycopy(peek, peekStart, buffer, offset, n);
            peekStart += n;
            peekPosition = Math.max(0, peekPosition - n);
        } else {
            n = source.read(buffer, offset, len);
            if (n == -1) return -1;
        }
        position += n;
        return n;
    }

    /** Fills the range; false if the input ended first and allowEnd is set before any byte was read. */
    public boolean readFully(byte[] buffer, int offset, int len, boolean allowEnd) throws IOException {
        int done = 0;
        while (done < len) {
            int n = read(buffer, offset + done, len - done);
            if (n == -1) {
                if (allowEnd && done == 0) return false;
                throw new EOFException();
            }
            done += n;
        }
        return true;
    }

    public void skipFully(int len) throws IOException {
        byte[] scratch = new byte[Math.min(len, 65536)];
        while (len > 0) {
            int n = read(scratch, 0, Math.min(len, scratch.length));
            if (n == -1) throw new EOFException();
            len -= n;
        }
    }

    /** Copies the next bytes after the peek position without consuming them. */
    public boolean peekFully(byte[] buffer, int offset, int len, boolean allowEnd) throws IOException {
        int need = peekStart + peekPosition + len;
        if (need > peek.length) {
            byte[] grown = new byte[Math.max(need, peek.length * 2)];
            System.arraycopy(peek, peekStart, grown, peekStart, peekEnd - peekStart);
            peek = grown;
        }
        while (peekEnd < need) {
            int n = source.read(peek, peekEnd, need - peekEnd);
            if (n == -1) {
                // Returns false whenever the input ends before the range is filled, even after
                // some bytes were peeked; ExoPlayer's DefaultExtractorInput returns false only if
                // the end comes before any byte, and otherwise throws EOFException.
                if (allowEnd) return false;
                throw new EOFException();
            }
            peekEnd += n;
        }
        System.arraycopy(peek, peekStart + peekPosition, buffer, offset, len);
        peekPosition += len;
        return true;
    }

    public void resetPeekPosition() {
        peekPosition = 0;
    }
}
