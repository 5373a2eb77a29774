// Stand-in for ExoPlayer's DataSourceInputStream: reads an opened data source as an InputStream.
package n5;

import java.io.IOException;
import java.io.InputStream;

public class DataSourceInputStream extends InputStream {
    final DataSource source;

    public DataSourceInputStream(DataSource source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return source.read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    /** Opens the URI with the source and parses what it reads. */
    public static <T> T load(DataSource source, android.net.Uri uri, c0_2.a_2<T> parser) throws IOException {
        // ExoPlayer's DataSourceInputStream has no such helper and opens its source itself on the
        // first read.
        source.open(new DataSpec(uri));
        try (DataSourceInputStream stream = new DataSourceInputStream(source)) {
            return parser.a(uri, stream);
        }
    }
}
