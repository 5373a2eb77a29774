/*
 * Defines the codec steps CallServerInterceptor calls in a fixed order: headers, then an optional
 * flush or request-body sink, then finish, then the response length and body source.
 */
package app.net.http;

import aa.w;
import aa.y_2;

import o9.a0_2;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface ExchangeCodec {
    y_2 openResponseBody(a0_2 response);

    void finishRequest();

    void flushRequest();

    void cancel();

    long reportedContentLength(a0_2 response);

    w createRequestBody(o9.w request, long contentLength);

    void writeRequestHeaders(o9.w request);

    a0_2.a_2 readResponseHeaders(boolean expectContinue);

    s9.f_2 getConnection();
}
