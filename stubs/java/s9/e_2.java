// Stand-in for OkHttp's RealCall: connects a socket (TLS for https), runs the
// exchange through OkHttp's CallServerInterceptor with an HTTP/1.1 codec, follows redirects, and
// reports the call's events; i(...) is messageDone.
package s9;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.net.http.CallServerInterceptor;
import o9.a0_2;
import o9.g_2;
import o9.h_2;
import o9.m_2;
import o9.u;
import o9.v_2;
import o9.w;

public class e_2 implements o9.d {
    final u client;
    final w request;
    m_2 listener = m_2.NONE;
    volatile f_2 connection;
    volatile boolean canceled;

    public e_2(u client, w request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public w d() {
        return request;
    }

    @Override
    public a0_2 execute() throws IOException {
        listener = client.eventListenerFactory.create(this);
        listener.b(this);
        w current = request;
        for (int redirects = 0; ; redirects++) {
            a0_2 response = exchange(current);
            String location = a0_2.a(response, "Location");
            int code = response.l;
            boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
            if (!redirect || location == null || !client.followRedirects || redirects >= 20) return response;
            response.o.close();
            // Only a 303 turns the follow-up into a GET without a body, and every header is
            // copied. OkHttp also switches methods other than PROPFIND that carry a body to GET on
            // 301 and 302, and drops Authorization when the redirect leaves the host.
            w next = new w(current.a.resolve(location), code == 303 ? "GET" : current.b, code == 303 ? null : current.d);
            for (Map.Entry<String, String> header : current.headers.entrySet()) next.header(header.getKey(), header.getValue());
            current = next;
        }
    }

    a0_2 exchange(w current) throws IOException {
        if (canceled) throw new IOException("Canceled");
        // Every exchange opens a new direct socket and reports Proxy.NO_PROXY, whereas OkHttp
        // picks routes through the client's proxy selector and reuses pooled connections.
        InetSocketAddress address = new InetSocketAddress(current.a.host(), current.a.port());
        listener.e(this, address, Proxy.NO_PROXY);
        Socket socket = new Socket();
        try {
            socket.connect(address, client.connectTimeoutMs);
            socket.setSoTimeout(client.readTimeoutMs);
            if (current.a.isHttps()) socket = tls(socket, current.a.host(), current.a.port());
        } catch (IOException e) {
            socket.close();
            listener.d(this, address, Proxy.NO_PROXY, e);
            throw e;
        }
        listener.c(this, address, Proxy.NO_PROXY, v_2.HTTP_1_1);
        f_2 connection = new f_2(socket);
        this.connection = connection;
        c_2 exchange = new c_2(this, listener, new Http1ExchangeCodec(connection), connection);
        return new CallServerInterceptor(false).a(new app.net.http.RealInterceptorChain(exchange, current));
    }

    Socket tls(Socket plain, String host, int port) throws IOException {
        SSLSocket socket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, port, true);
        for (h_2 spec : client.connectionSpecs) {
            if (!spec.tls || spec.cipherSuites == null) continue;
            List<String> enabled = new ArrayList<>();
            List<String> supported = java.util.Arrays.asList(socket.getSupportedCipherSuites());
            for (g_2 suite : spec.cipherSuites) if (supported.contains(suite.javaName)) enabled.add(suite.javaName);
            if (!enabled.isEmpty()) socket.setEnabledCipherSuites(enabled.toArray(new String[0]));
            break;
        }
        socket.startHandshake();
        return socket;
    }

    /** messageDone: once the response is done the connection closes and the call ends. */
    public IOException i(c_2 exchange, boolean requestDone, boolean responseDone, IOException e) {
        if (responseDone) {
            exchange.f.close();
            listener.a(this);
        }
        return e;
    }

    @Override
    public void cancel() {
        canceled = true;
        f_2 c = connection;
        if (c != null) c.close();
    }
}
