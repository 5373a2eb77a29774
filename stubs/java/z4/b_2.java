// Stand-in for ExoPlayer's DefaultHlsPlaylistTracker: loads and parses a playlist.
package z4;

import android.net.Uri;

import java.io.IOException;

import n5.DataSource;
import n5.TransferListener;

public class b_2 {
    public interface Factory {
    }

    final y4.h_2 dataSourceFactory;
    final n5.z_2 loadErrorHandlingPolicy;
    final i_2 parserFactory;

    public b_2(y4.h_2 dataSourceFactory, n5.z_2 loadErrorHandlingPolicy, i_2 parserFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.parserFactory = parserFactory;
    }

    /**
     * Loads once, without the retries or live reloads that ExoPlayer's tracker performs.
     */
    public HlsPlaylist load(Uri uri, TransferListener transferListener) throws IOException {
        DataSource source = dataSourceFactory.a(4);
        source.addTransferListener(transferListener);
        return n5.DataSourceInputStream.load(source, uri, parserFactory.create());
    }
}
