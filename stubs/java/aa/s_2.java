// Stand-in for Okio's RealBufferedSource: buffered reads from its source.
package aa;

import java.io.InputStream;

public class s_2 implements y_2 {
    final y_2 source;
    final Buffer buffer = new Buffer();
    boolean closed;

    public s_2(y_2 source) {
        this.source = source;
    }

    /**
     * Neither read method checks byteCount or the closed flag, so reads go on after close();
     * Okio's RealBufferedSource rejects a negative byteCount and throws IllegalStateException once
     * closed.
     */
    @Override
    public long read(Buffer sink, long byteCount) {
        if (buffer.size() == 0 && source.read(buffer, 8192) == -1) return -1;
        return buffer.moveTo(sink, byteCount);
    }

    public int read(byte[] sink, int offset, int length) {
        if (buffer.size() == 0 && source.read(buffer, 8192) == -1) return -1;
        return buffer.read(sink, offset, length);
    }

    /** Reads one line without its CRLF or LF; null at the end of the stream. */
    public String readUtf8Line() {
        int index;
        while ((index = buffer.indexOfNewline()) == -1) {
            if (source.read(buffer, 8192) == -1) {
                if (buffer.size() == 0) return null;
                return new String(buffer.readByteArray(), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        byte[] line = new byte[index + 1];
        buffer.read(line, 0, line.length);
        int end = index > 0 && line[index - 1] == '\r' ? index - 1 : index;
        return new String(line, 0, end, java.nio.charset.StandardCharsets.UTF_8);
    }

    public InputStream inputStream() {
        return new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return s_2.this.read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return s_2.this.read(b, off, len);
            }

            @Override
            public void close() {
                s_2.this.close();
            }
        };
    }

    /**
     * Okio's close() also clears the buffer; here buffered bytes are kept.
     */
    @Override
    public void close() {
        if (closed) return;
        closed = true;
        source.close();
    }
}
