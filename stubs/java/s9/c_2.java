// Stand-in for OkHttp's Exchange: a call, b event listener, d codec, e duplex,
// f connection; b(expectContinue) reads the response headers, c(e) records a failure. a_2 wraps the
// request body sink, b_2 the response body source, telling the call when each is done.
package s9;

import java.io.IOException;

import aa.Buffer;
import aa.w;
import aa.y_2;
import app.net.http.ExchangeCodec;
import o9.a0_2;
import o9.m_2;

public class c_2 {
    public final e_2 a;
    public final m_2 b;
    public final ExchangeCodec d;
    public boolean e;
    public final f_2 f;

    public c_2(e_2 call, m_2 eventListener, ExchangeCodec codec, f_2 connection) {
        this.a = call;
        this.b = eventListener;
        this.d = codec;
        this.f = connection;
    }

    public a0_2.a_2 b(boolean expectContinue) {
        try {
            return d.readResponseHeaders(expectContinue);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // No responseFailed event reaches the listener here, unlike OkHttp's Exchange.
            if (e instanceof IOException) c((IOException) e);
            throw p9.b_2.sneaky(e);
        }
    }

    public void c(IOException e) {
        f.l();
    }

    public final class a_2 implements w {
        final w delegate;
        final long contentLength;
        long written;

        public a_2(w delegate, long contentLength) {
            this.delegate = delegate;
            this.contentLength = contentLength;
        }

        @Override
        public void write(Buffer source, long byteCount) {
            if (contentLength != -1 && written + byteCount > contentLength) {
                throw p9.b_2.sneaky(new java.net.ProtocolException("expected " + contentLength + " bytes but received " + (written + byteCount)));
            }
            written += byteCount;
            delegate.write(source, byteCount);
        }

        @Override
        public void flush() {
            delegate.flush();
        }

        /**
         * Nothing checks that contentLength bytes were written; OkHttp throws ProtocolException on
         * closing a short body.
         */
        @Override
        public void close() {
            delegate.close();
            a.i(c_2.this, true, false, null);
        }
    }

    public final class b_2 implements y_2 {
        final y_2 delegate;
        final long contentLength;
        long received;
        boolean done;

        public b_2(y_2 delegate, long contentLength) {
            this.delegate = delegate;
            this.contentLength = contentLength;
        }

        @Override
        public long read(Buffer sink, long byteCount) {
            if (done) return -1;
            long n = delegate.read(sink, byteCount);
            if (n == -1) {
                complete();
                return -1;
            }
            received += n;
            // Bytes past contentLength end the body quietly; OkHttp throws ProtocolException when
            // more arrive than expected.
            if (contentLength != -1 && received >= contentLength) complete();
            return n;
        }

        void complete() {
            if (done) return;
            done = true;
            b.f(a, received);
            a.i(c_2.this, false, true, null);
        }

        @Override
        public void close() {
            complete();
            delegate.close();
        }
    }
}
