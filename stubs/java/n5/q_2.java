// Stand-in for ExoPlayer's DefaultDataSource: file and asset URIs are read
// locally, everything else goes to the given (HTTP) data source. a_2 is its Factory.
package n5;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class q_2 extends BaseDataSource {
    final Context context;
    final DataSource base;
    DataSource current;
    InputStream local;
    Uri uri;

    q_2(Context context, DataSource base) {
        super(false);
        this.context = context;
        this.base = base;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = dataSpec.uri.getScheme();
        // Only file, asset and scheme-less URIs are read locally; ExoPlayer's DefaultDataSource
        // also handles content, data, raw-resource, RTMP and UDP URIs itself.
        if ("file".equals(scheme) || scheme == null || "asset".equals(scheme)) {
            String path = dataSpec.uri.getPath();
            boolean asset = "asset".equals(scheme) || path.startsWith("/android_asset/");
            local = asset ? context.getAssets().open(path.replaceFirst("^/(android_asset/)?", "")) : new FileInputStream(path);
            long skipped = local.skip(dataSpec.position);
            if (skipped != dataSpec.position) throw new IOException("could not skip to " + dataSpec.position);
            transferStarted(dataSpec);
            int available = local.available();
            // A local file without a set length reports -1 here, where ExoPlayer's file source
            // gives the bytes left.
            return dataSpec.length != -1 ? dataSpec.length : asset ? available : -1;
        }
        for (TransferListener listener : listeners) base.addTransferListener(listener);
        current = base;
        return base.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (current != null) return current.read(buffer, offset, length);
        int n = local.read(buffer, offset, length);
        if (n > 0) bytesTransferred(n);
        return n;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
            current = null;
        } else if (local != null) {
            local.close();
            local = null;
            transferEnded();
        }
    }

    public static class a_2 implements j_2.a_2 {
        final Context context;
        final j_2.a_2 baseFactory;

        public a_2(Context context, j_2.a_2 baseFactory) {
            this.context = context.getApplicationContext();
            this.baseFactory = baseFactory;
        }

        @Override
        public q_2 a() {
            return new q_2(context, baseFactory.a());
        }
    }
}
