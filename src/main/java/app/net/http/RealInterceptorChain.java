/*
 * An immutable pair of an exchange and its request, both set once by the constructor and read
 * directly.
 */
package app.net.http;

import o9.w;
import s9.c_2;

/** The interceptor chain as the last interceptor sees it. */
public final class RealInterceptorChain {
    public final c_2 exchange;
    public final w request;

    public RealInterceptorChain(c_2 exchange, w request) {
        this.exchange = exchange;
        this.request = request;
    }
}
