// Stand-in for OkHttp's ResponseBody: a() content length, or -1 if unknown.
package o9;

import java.io.Closeable;
import java.io.InputStream;

public abstract class b0_2 implements Closeable {
    public abstract long a();

    public abstract InputStream byteStream();

    @Override
    public void close() {
        try {
            byteStream().close();
        } catch (java.io.IOException ignored) {
            // closing a finished body
        }
    }
}
