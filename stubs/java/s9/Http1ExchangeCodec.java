// Stand-in for OkHttp's Http1ExchangeCodec: writes an HTTP/1.1 request on the connection's socket and
// reads the status line, headers and body (fixed length, chunked, or to the end of the stream).
package s9;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import aa.Buffer;
import aa.w;
import aa.y_2;
import app.net.http.ExchangeCodec;
import o9.a0_2;

public class Http1ExchangeCodec implements ExchangeCodec {
    final f_2 connection;
    final InputStream in;
    final OutputStream out;
    String method = "GET";

    public Http1ExchangeCodec(f_2 connection) {
        this.connection = connection;
        try {
            in = new BufferedInputStream(connection.socket.getInputStream());
            out = connection.socket.getOutputStream();
        } catch (IOException e) {
            throw p9.b_2.sneaky(e);
        }
    }

    @Override
    public void writeRequestHeaders(o9.w request) {
        method = request.b;
        StringBuilder head = new StringBuilder(request.b).append(' ').append(request.a.target()).append(" HTTP/1.1\r\n");
        // Host and Content-Length are added here, while in OkHttp the BridgeInterceptor adds them
        // before the codec runs.
        if (request.a("Host") == null) {
            int port = request.a.port();
            boolean defaultPort = port == (request.a.isHttps() ? 443 : 80);
            head.append("Host: ").append(request.a.host()).append(defaultPort ? "" : ":" + port).append("\r\n");
        }
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (request.d != null && request.a("Content-Length") == null) head.append("Content-Length: ").append(request.d.a()).append("\r\n");
        head.append("\r\n");
        try {
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw p9.b_2.sneaky(e);
        }
    }

    @Override
    public w createRequestBody(o9.w request, long contentLength) {
        // Bytes are written raw, with no chunk framing or length check, unlike OkHttp's chunked
        // and fixed-length sinks.
        return new w() {
            @Override
            public void write(Buffer source, long byteCount) {
                byte[] chunk = new byte[(int) byteCount];
                source.read(chunk, 0, chunk.length);
                try {
                    out.write(chunk);
                } catch (IOException e) {
                    throw p9.b_2.sneaky(e);
                }
            }

            @Override
            public void flush() {
                flushRequest();
            }

            @Override
            public void close() {
                flushRequest();
            }
        };
    }

    @Override
    public void flushRequest() {
        try {
            out.flush();
        } catch (IOException e) {
            throw p9.b_2.sneaky(e);
        }
    }

    @Override
    public void finishRequest() {
        flushRequest();
    }

    @Override
    public a0_2.a_2 readResponseHeaders(boolean expectContinue) {
        try {
            String status = readLine();
            // Only HTTP/1.x is accepted, while OkHttp's StatusLine also accepts an ICY status
            // line.
            if (status == null || !status.startsWith("HTTP/1.")) throw new java.net.ProtocolException("Unexpected status line: " + status);
            String[] parts = status.split(" ", 3);
            // A non-numeric code throws NumberFormatException here, while OkHttp throws
            // ProtocolException.
            int code = Integer.parseInt(parts[1]);
            a0_2.a_2 builder = new a0_2.a_2().code(code).message(parts.length > 2 ? parts[2] : "");
            for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
                int colon = line.indexOf(':');
                // A repeated header name keeps only its last value, while OkHttp keeps every
                // value.
                if (colon > 0) builder.header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return expectContinue && code == 100 ? null : builder;
        } catch (IOException e) {
            throw p9.b_2.sneaky(e);
        }
    }

    @Override
    public long reportedContentLength(a0_2 response) {
        if (!hasBody(response)) return 0;
        if ("chunked".equalsIgnoreCase(a0_2.a(response, "Transfer-Encoding"))) return -1;
        String length = a0_2.a(response, "Content-Length");
        // A malformed Content-Length throws here, while OkHttp's headersContentLength gives -1.
        return length != null ? Long.parseLong(length.trim()) : -1;
    }

    /** Whether the response has a body: not for HEAD; for 1xx, 204 and 304 only when its headers announce one. */
    boolean hasBody(a0_2 response) {
        int code = response.l;
        if ("HEAD".equals(method)) return false;
        if (!(code >= 100 && code < 200) && code != 204 && code != 304) return true;
        return a0_2.a(response, "Content-Length") != null || "chunked".equalsIgnoreCase(a0_2.a(response, "Transfer-Encoding"));
    }

    @Override
    public y_2 openResponseBody(a0_2 response) {
        boolean chunked = hasBody(response) && "chunked".equalsIgnoreCase(a0_2.a(response, "Transfer-Encoding"));
        long length = reportedContentLength(response);
        return new y_2() {
            long remaining = length;
            long chunkLeft;
            boolean ended = length == 0;

            @Override
            public long read(Buffer sink, long byteCount) {
                if (ended) return -1;
                try {
                    long max = byteCount;
                    if (chunked) {
                        if (chunkLeft == 0) {
                            String size = readLine();
                            if (size != null && size.isEmpty()) size = readLine();
                            // If the stream ends where a size line should be, the body ends
                            // quietly, while OkHttp throws EOFException.
                            chunkLeft = size == null ? 0 : Long.parseLong(size.split(";")[0].trim(), 16);
                            if (chunkLeft == 0) {
                                while (true) {
                                    String trailer = readLine();
                                    // Trailers are read and dropped, while OkHttp keeps them as
                                    // the response trailers.
                                    if (trailer == null || trailer.isEmpty()) break;
                                }
                                ended = true;
                                return -1;
                            }
                        }
                        max = Math.min(max, chunkLeft);
                    } else if (remaining >= 0) {
                        max = Math.min(max, remaining);
                    }
                    byte[] chunk = new byte[(int) Math.min(max, 65536)];
                    int n = in.read(chunk);
                    if (n == -1) {
                        ended = true;
                        if (chunked || remaining > 0) throw new java.net.ProtocolException("unexpected end of stream");
                        return -1;
                    }
                    sink.write(chunk, 0, n);
                    if (chunked) chunkLeft -= n;
                    else if (remaining >= 0 && (remaining -= n) == 0) ended = true;
                    return n;
                } catch (IOException e) {
                    throw p9.b_2.sneaky(e);
                }
            }

            @Override
            public void close() {
                // This always closes the connection, while OkHttp can return it to the pool for
                // reuse.
                connection.close();
            }
        };
    }

    @Override
    public void cancel() {
        connection.close();
    }

    @Override
    public f_2 getConnection() {
        return connection;
    }

    /**
     * Lines have no length limit here, unlike OkHttp's headers reader.
     */
    String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') line.write(b);
        if (b == -1 && line.size() == 0) return null;
        String text = line.toString("ISO-8859-1");
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }
}
