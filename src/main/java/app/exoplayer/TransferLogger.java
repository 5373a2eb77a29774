/*
 * Logs network call events under the tag HttpListener, with each override calling its superclass
 * first. b stamps startTime and f stores the latest byte count; a later combines the two into a
 * transfer rate and size. The connect callbacks log the address, proxy and protocol or error, and
 * g keeps a value taken from the request.
 */
package app.exoplayer;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Locale;

import o9.a0_2;
import o9.q_2;
import o9.v_2;

public final class TransferLogger extends o9.m_2 {

    public long startTime;
    public long bytesTransferred;
    public q_2 connection;

    @Override
    public void a(o9.d dataSpec) {
        super.a(dataSpec);
        // Elapsed seconds count from the stamp set in b. For example, 3 MB read in 1500 ms is
        // logged as a rate of 2.00 MB/s.
        double elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
        // The byte count divided by 1024 twice gives binary megabytes, so 3145728 bytes becomes
        // 3.00.
        var megaBytesTransferred = bytesTransferred / 1024.0 / 1024.0;
        Log.d("HttpListener", "finish loading. rate: " + String.format(Locale.US, "%.2f", megaBytesTransferred / elapsedTime) + " MB/s, elapsed: " + elapsedTime + " s., length: " + String.format(Locale.US, "%.2f", megaBytesTransferred) + " MB. " + dataSpec.d().a);
    }

    @Override
    public void b(o9.d dataSpec) {
        super.b(dataSpec);
        startTime = System.currentTimeMillis();
        Log.d("HttpListener", "start loading. " + dataSpec.d().a);
    }

    @Override
    public void c(s9.e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, v_2 protocol) {
        super.c(call, inetSocketAddress, proxy, protocol);
        Log.d("HttpListener", "connect end, inetSocketAddress: " + inetSocketAddress + ", proxy: " + proxy + ", protocol: " + protocol);
    }

    @Override
    public void d(s9.e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, IOException ioe) {
        super.d(call, inetSocketAddress, proxy, ioe);
        Log.d("HttpListener", "connect failed, inetSocketAddress=" + inetSocketAddress + ", proxy: " + proxy + ", protocol: " + null + ", ioe: " + ioe);
    }

    @Override
    public void e(s9.e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.e(call, inetSocketAddress, proxy);
        Log.d("HttpListener", "connect start, inetSocketAddress: " + inetSocketAddress + ", proxy: " + proxy);
    }

    @Override
    public void f(s9.e_2 call, long byteCount) {
        super.f(call, byteCount);
        // The field is overwritten rather than added to, so it holds only the most recent
        // byteCount reported.
        this.bytesTransferred = byteCount;
    }

    @Override
    public void g(s9.e_2 call, a0_2 request) {
        super.g(call, request);
        this.connection = request.i.a;
    }
}
