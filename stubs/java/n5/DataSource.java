// Stand-in for ExoPlayer's DataSource: open returns the length (-1 if unknown), read returns the
// bytes read or -1 at the end.
package n5;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    void addTransferListener(TransferListener listener);
}
