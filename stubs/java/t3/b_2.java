// Stand-in for ExoPlayer's OkHttpDataSource: GET with a Range header through
// the OkHttp client; a status other than 2xx is an InvalidResponseCodeException. a_2 is its Factory
// (k user agent, l transfer listener). Closing it while it waits for the response cancels the call.
package t3;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import n5.BaseDataSource;
import n5.DataSpec;
import n5.TransferListener;
import n5.j_2;
import n5.x_2;
import o9.a0_2;
import o9.q_2;
import o9.u;
import o9.w;

public class b_2 extends BaseDataSource {
    final u client;
    final String userAgent;
    volatile o9.d call;
    a0_2 response;
    InputStream stream;
    Uri uri;

    b_2(u client, String userAgent) {
        super(true);
        this.client = client;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        w request = new w(new q_2(dataSpec.uri.toString()), "GET", null);
        if (userAgent != null) request.header("User-Agent", userAgent);
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            request.header("Range", "bytes=" + dataSpec.position + "-" + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
        }
        call = client.newCall(request);
        response = call.execute();
        if (!response.isSuccessful()) {
            response.o.close();
            throw new x_2(response.l, response.message, dataSpec);
        }
        stream = response.o.byteStream();
        if (dataSpec.position != 0 && response.l == 200) {
            long skipped = stream.skip(dataSpec.position);
            if (skipped != dataSpec.position) throw new IOException("could not skip to " + dataSpec.position);
        }
        transferStarted(dataSpec);
        long length = response.o.a();
        // With no requested length, the full body length comes back even after skipping on a 200
        // reply; ExoPlayer subtracts the skipped bytes.
        return dataSpec.length != -1 ? dataSpec.length : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Reads are not capped at dataSpec.length, unlike ExoPlayer, which ends input once that
        // many bytes are read.
        int n = stream.read(buffer, offset, length);
        if (n > 0) bytesTransferred(n);
        return n;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        o9.d pending = call;
        if (pending != null && stream == null) pending.cancel();
        if (stream != null) {
            stream.close();
            stream = null;
            transferEnded();
        }
    }

    public static class a_2 implements j_2.a_2 {
        final u client;
        public String k;
        public TransferListener l;

        public a_2(u client) {
            this.client = client;
        }

        @Override
        public b_2 a() {
            b_2 source = new b_2(client, k);
            source.addTransferListener(l);
            return source;
        }
    }
}
