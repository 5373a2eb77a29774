// Stand-in for OkHttp's EventListener: a callEnd, b callStart, c connectEnd,
// d connectFailed, e connectStart, f responseBodyEnd, g responseHeadersEnd. Factory makes one per call.
package o9;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

public abstract class m_2 {
    public static final m_2 NONE = new m_2() {
    };

    public interface Factory {
        m_2 create(d call);
    }

    public void a(d call) {
    }

    public void b(d call) {
    }

    public void c(s9.e_2 call, InetSocketAddress address, Proxy proxy, v_2 protocol) {
    }

    public void d(s9.e_2 call, InetSocketAddress address, Proxy proxy, IOException error) {
    }

    public void e(s9.e_2 call, InetSocketAddress address, Proxy proxy) {
    }

    public void f(s9.e_2 call, long byteCount) {
    }

    public void g(s9.e_2 call, a0_2 response) {
    }
}
