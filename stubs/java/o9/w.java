// Stand-in for OkHttp's Request: a url, b method, d body, a(name) a header.
package o9;

import java.util.LinkedHashMap;
import java.util.Map;

public class w {
    public final q_2 a;
    public final String b;
    public final z_2 d;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public w(q_2 url, String method, z_2 body) {
        this.a = url;
        this.b = method;
        this.d = body;
    }

    public w header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String a(String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The first match wins here, while OkHttp's Request.header returns the last value.
            if (header.getKey().equalsIgnoreCase(name)) return header.getValue();
        }
        return null;
    }
}
