/*
 * Runs the final network step of one HTTP exchange: it writes the request headers through the
 * exchange's ExchangeCodec, sends the request body when allowed, finishes the request, then reads
 * the response head and attaches a body read from the codec. The order is fixed: headers, then the
 * optional flush or body, then finishRequest, then the response head, then the body source. An
 * IOException caught around header writing, flushing, finishing or response-body setup is first
 * passed to exchange.c and then rethrown as the same object. A 204 or 205 response that carries a
 * positive body length ends in a ProtocolException.
 */
package app.net.http;

import aa.b0_2;
import aa.s_2;
import aa.y_2;

import java.io.IOException;
import java.net.ProtocolException;

import o9.a0_2;
import o9.m_2;
import o9.r_2;
import o9.w;
import o9.z_2;
import kotlin.jvm.internal.Intrinsics;

/** This is the last interceptor in the chain. It makes a network call to the server. */
public final class CallServerInterceptor implements r_2 {

    /**
     * When true and the status is 101, the codec's response body is never opened and p9.b_2.c
     * becomes the body instead.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public a0_2 a(RealInterceptorChain chain) {
        // The chain must already hold an exchange; checkNotNull throws at once if it does not,
        // before anything is written.
        s9.c_2 exchange = chain.exchange;
        Intrinsics.checkNotNull(exchange);
        ExchangeCodec codec = exchange.d;
        m_2 eventListener = exchange.b;
        s9.e_2 call = exchange.a;
        w request = chain.request;
        z_2 requestBody = request.d;
        // Taken before the headers are written and copied into the builder's k field for every
        // response head built below, including a skipped 100 response.
        long sentRequestMillis = System.currentTimeMillis();

        try {
            codec.writeRequestHeaders(request);
        } catch (Exception e) {
            if (e instanceof IOException) {
                exchange.c((IOException) e);
            }
            // rethrowUnchecked throws e itself, so callers see the original IOException or
            // RuntimeException type; the throw keyword here only satisfies the compiler.
            throw rethrowUnchecked(e);
        }

        s9.f_2 connection = exchange.f;
        a0_2.a_2 responseBuilder;
        // The body is sent only when b0_2.L returns true for request.b and the request has a body;
        // every other request takes the branch that just calls call.i.
        if (b0_2.L(request.b) && requestBody != null) {
            // With "Expect: 100-continue", the headers are flushed and a response head is read
            // early with exchange.b(true); a null result means go on and send the body, while a
            // non-null builder means the server answered first and the body is skipped.
            if ("100-continue".equalsIgnoreCase(request.a("Expect"))) {
                try {
                    codec.flushRequest();
                } catch (Exception e) {
                    if (e instanceof IOException) {
                        exchange.c((IOException) e);
                    }
                    throw rethrowUnchecked(e);
                }

                responseBuilder = exchange.b(true);
            } else {
                responseBuilder = null;
            }

            if (responseBuilder == null) {
                exchange.e = false;
                z_2 requestBodyActual = request.d;
                Intrinsics.checkNotNull(requestBodyActual);
                // The same length is given to the codec's sink and to the exchange's a_2 wrapper,
                // so both work from one figure.
                long contentLength = requestBodyActual.a();
                aa.w sink = codec.createRequestBody(request, contentLength);
                s9.c_2.a_2 delegate = exchange.new a_2(sink, contentLength);
                aa.r_2 bufferedRequestBody = new aa.r_2(delegate);
                requestBody.c(bufferedRequestBody);
                // Closing after requestBody.c has written everything closes the wrapper chain
                // before finishRequest runs.
                bufferedRequestBody.close();
            } else {
                // The body is skipped here, and call.i gets the same arguments as on the no-body
                // path.
                call.i(exchange, true, false, null);
                // Without multiplexing the connection cannot carry further exchanges.
                if (connection.g == null) {
                    codec.getConnection().l();
                }
            }
        } else {
            call.i(exchange, true, false, null);
            responseBuilder = null;
        }

        try {
            // Runs on every path, after any body has been written and closed.
            codec.finishRequest();
        } catch (Exception e) {
            if (e instanceof IOException) {
                exchange.c((IOException) e);
            }
            throw rethrowUnchecked(e);
        }

        if (responseBuilder == null) {
            // Reached when there was no early head, either because no Expect header was sent or
            // because exchange.b(true) returned null.
            responseBuilder = exchange.b(false);
            Intrinsics.checkNotNull(responseBuilder);
        }

        responseBuilder.c(request);
        responseBuilder.e = connection.e;
        responseBuilder.k = sentRequestMillis;
        responseBuilder.l = System.currentTimeMillis();
        a0_2 response = responseBuilder.a();
        int code = response.l;
        // A single 100 response is dropped and the next head is read in its place; for example,
        // 100 followed by 200 yields the 200, with both timestamps refilled.
        if (code == 100) {
            responseBuilder = exchange.b(false);
            Intrinsics.checkNotNull(responseBuilder);
            responseBuilder.c(request);
            responseBuilder.e = connection.e;
            responseBuilder.k = sentRequestMillis;
            responseBuilder.l = System.currentTimeMillis();
            response = responseBuilder.a();
            code = response.l;
        }

        // eventListener.g sees the final head before any body is attached.
        eventListener.g(call, response);
        a0_2.a_2 response2;

        if (forWebSocket && code == 101) {
            response2 = new a0_2.a_2(response);
            response2.g = p9.b_2.c;
        } else {
            response2 = new a0_2.a_2(response);

            try {
                String contentType = a0_2.a(response, "Content-Type");
                // The reported length goes into both the exchange's b_2 wrapper around the raw
                // source and RealResponseBody, so the two agree.
                long contentLength = codec.reportedContentLength(response);
                y_2 rawSource = codec.openResponseBody(response);
                s9.c_2.b_2 source = exchange.new b_2(rawSource, contentLength);
                response2.g = new RealResponseBody(contentType, contentLength, new s_2(source));
            } catch (Exception e) {
                if (e instanceof IOException) {
                    exchange.c((IOException) e);
                }
                throw rethrowUnchecked(e);
            }
        }

        response = response2.a();
        // The "Connection" header is checked in two places, through response.i and through a0_2.a
        // on the response; "close" in either one calls l() on the codec's connection.
        if (("close".equalsIgnoreCase(response.i.a("Connection")) || "close".equalsIgnoreCase(a0_2.a(response, "Connection")))) {
            codec.getConnection().l();
        }

        // 204 and 205 must not carry a body; a missing body counts as length -1 and passes, as
        // does 0, but a body length of 5 on a 204 throws "HTTP 204 had non-zero Content-Length:
        // 5".
        if (code != 204 && code != 205) {
            return response;
        } else {
            o9.b0_2 body = response.o;
            long bodyLength;
            if (body != null) {
                bodyLength = body.a();
            } else {
                bodyLength = -1L;
            }

            if (bodyLength <= 0L) {
                return response;
            } else {
                body = response.o;
                Long reportedLength = null;
                if (body != null) {
                    bodyLength = body.a();
                    reportedLength = bodyLength;
                }

                throw rethrowUnchecked(new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + reportedLength));
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // The cast to T is erased at runtime, so t is thrown unchanged whatever its type; the
        // method never returns, and its return type only lets callers write throw.
        throw (T) t;
    }
}
