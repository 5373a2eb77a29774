// Stand-in for Okio's Source: read returns the bytes moved, or -1 at the end.
package aa;

import java.io.Closeable;

public interface y_2 extends Closeable {
    long read(Buffer sink, long byteCount);

    @Override
    void close();
}
