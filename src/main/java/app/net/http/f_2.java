package app.net.http;

import o9.w;
import s9.c_2;

/** The interceptor chain as the last interceptor sees it: d the exchange, e the request. */
public final class f_2 {
    public final c_2 d;
    public final w e;

    public f_2(c_2 exchange, w request) {
        this.d = exchange;
        this.e = request;
    }
}
