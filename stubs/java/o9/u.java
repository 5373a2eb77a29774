// Stand-in for OkHttp's OkHttpClient and its Builder (a_2: e event listener
// factory, h follow redirects, n connection specs, o protocols, u_2 route database). Calls go over
// plain sockets (TLS for https) through OkHttp's CallServerInterceptor and an HTTP/1.1 codec.
package o9;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class u {
    public final m_2.Factory eventListenerFactory;
    public final boolean followRedirects;
    public final List<h_2> connectionSpecs;
    public final List<v_2> protocols;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;

    public u() {
        this(new a_2());
    }

    public u(a_2 builder) {
        eventListenerFactory = builder.e;
        followRedirects = builder.h;
        connectionSpecs = builder.n;
        protocols = builder.o;
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
    }

    public d newCall(w request) {
        return new s9.e_2(this, request);
    }

    public static class a_2 {
        public m_2.Factory e = call -> m_2.NONE;
        public boolean h = true;
        public List<h_2> n = Collections.unmodifiableList(Arrays.asList(h_2.e, h_2.f));
        public List<v_2> o = Collections.unmodifiableList(Arrays.asList(v_2.HTTP_2, v_2.HTTP_1_1));
        public Object u_2;
        int connectTimeoutMs = 10_000;
        int readTimeoutMs = 10_000;

        public a_2 timeouts(int connectTimeoutMs, int readTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public u build() {
            return new u(this);
        }
    }
}
