// Stand-in for ExoPlayer's StatsDataSource: a data source that counts the bytes read through it.
package n5;

import android.net.Uri;

import java.io.IOException;

public class StatsDataSource implements DataSource {
    final DataSource source;
    public long bytesRead;

    public StatsDataSource(DataSource source) {
        this.source = source;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // ExoPlayer's StatsDataSource also records the opened URI and response headers here.
        return source.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = source.read(buffer, offset, length);
        if (n > 0) bytesRead += n;
        return n;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        source.addTransferListener(listener);
    }
}
