// Stand-in for Okio's Sink.
package aa;

import java.io.Closeable;

public interface w extends Closeable {
    void write(Buffer source, long byteCount);

    void flush();

    @Override
    void close();
}
