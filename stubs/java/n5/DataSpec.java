// Stand-in for ExoPlayer's DataSpec: the URI and byte range to open.
package n5;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    public DataSpec subrange(long offset) {
        return new DataSpec(uri, position + offset, length == -1 ? -1 : length - offset);
    }

    @Override
    public String toString() {
        // Omits the HTTP method, key and flags that ExoPlayer's toString prints.
        return "DataSpec[" + uri + ", " + position + ", " + length + "]";
    }
}
