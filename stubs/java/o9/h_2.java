// Stand-in for OkHttp's ConnectionSpec: e MODERN_TLS, f CLEARTEXT; a_2 its
// builder (c cipher suites, a() build). A TLS spec names the suites the socket may enable.
package o9;

import java.util.Arrays;
import java.util.List;

public final class h_2 {
    public static final h_2 e = new h_2(true, null);
    public static final h_2 f = new h_2(false, null);

    public final boolean tls;
    public final List<g_2> cipherSuites;

    h_2(boolean tls, List<g_2> cipherSuites) {
        this.tls = tls;
        this.cipherSuites = cipherSuites;
    }

    public static final class a_2 {
        final boolean tls;
        List<g_2> suites;

        public a_2(h_2 spec) {
            this.tls = spec.tls;
            this.suites = spec.cipherSuites;
        }

        public a_2 c(g_2... cipherSuites) {
            // Nothing is checked here, while OkHttp throws for a cleartext spec or an empty suite
            // list.
            this.suites = Arrays.asList(cipherSuites.clone());
            return this;
        }

        public h_2 a() {
            return new h_2(tls, suites);
        }
    }
}
