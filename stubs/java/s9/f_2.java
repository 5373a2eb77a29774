// Stand-in for OkHttp's RealConnection: one socket; e its TLS handshake
// (null for cleartext), g its HTTP/2 connection (never, here), l() stops new exchanges on it.
package s9;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public class f_2 {
    public final Socket socket;
    public final Object e;
    public final Object g = null;
    public boolean noNewExchanges;

    public f_2(Socket socket) {
        this.socket = socket;
        // e holds the SSLSession itself, where OkHttp's RealConnection keeps a Handshake object.
        this.e = socket instanceof SSLSocket ? ((SSLSocket) socket).getSession() : null;
    }

    public void l() {
        noNewExchanges = true;
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
