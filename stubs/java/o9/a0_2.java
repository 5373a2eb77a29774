// Stand-in for OkHttp's Response: i request, l code, o body; a(response, name)
// a header. a_2 is its builder (e handshake, g body, k sent and l received times).
package o9;

import java.util.LinkedHashMap;
import java.util.Map;

public class a0_2 {
    public final w i;
    public final int l;
    public final String message;
    public final Map<String, String> headers;
    public final b0_2 o;
    public final Object handshake;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    a0_2(a_2 builder) {
        i = builder.request;
        l = builder.code;
        message = builder.message;
        headers = builder.headers;
        o = builder.g;
        handshake = builder.e;
        sentRequestAtMillis = builder.k;
        receivedResponseAtMillis = builder.l;
    }

    public static String a(a0_2 response, String name) {
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            // The first case-insensitive match wins here, while OkHttp's Headers.get returns the
            // last value for a name.
            if (header.getKey().equalsIgnoreCase(name)) return header.getValue();
        }
        return null;
    }

    public boolean isSuccessful() {
        return l >= 200 && l < 300;
    }

    public static class a_2 {
        w request;
        int code = -1;
        String message = "";
        Map<String, String> headers = new LinkedHashMap<>();
        public Object e;
        public b0_2 g;
        public long k;
        public long l;

        public a_2() {
        }

        public a_2(a0_2 response) {
            request = response.i;
            code = response.l;
            message = response.message;
            headers = new LinkedHashMap<>(response.headers);
            e = response.handshake;
            g = response.o;
            k = response.sentRequestAtMillis;
            l = response.receivedResponseAtMillis;
        }

        public a_2 c(w request) {
            this.request = request;
            return this;
        }

        public a_2 code(int code) {
            this.code = code;
            return this;
        }

        public a_2 message(String message) {
            this.message = message;
            return this;
        }

        public a_2 header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public a0_2 a() {
            // Unlike OkHttp, no protocol is required, and message defaults to empty instead of
            // being checked.
            if (request == null) throw new IllegalStateException("request == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            return new a0_2(this);
        }
    }
}
