/*
 * Holds a content type, a length and a source, all fixed at construction; a() reports the stored
 * length, and byteStream asks the source for a stream on each call.
 */
package app.net.http;

import java.io.InputStream;

import aa.s_2;
import o9.b0_2;

/** A response body read from its exchange's source. */
public final class RealResponseBody extends b0_2 {
    public final String contentType;
    public final long contentLength;
    public final s_2 source;

    public RealResponseBody(String contentType, long contentLength, s_2 source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long a() {
        return contentLength;
    }

    @Override
    public InputStream byteStream() {
        return source.inputStream();
    }
}
