// Stand-in for the servers the app talks to (update, QoS, diagnostics, media): one small HTTP server
// on this machine (the hosts file points their names here) that serves the files and answers it is
// given, with byte ranges, and records every request it is sent. For tests: a path can be made to
// hang without answering, to stop sending after some bytes, or to send at a given speed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {
    public static final class Request {
        public final String method;
        public final String host;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String host, String uri, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + uri + (body.length > 0 ? " (" + body.length + " bytes)" : "");
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    final Map<String, String> types = new ConcurrentHashMap<>();
    final Map<String, File> files = new ConcurrentHashMap<>();
    final Map<String, Long> stalls = new ConcurrentHashMap<>();
    final Map<String, Long> paces = new ConcurrentHashMap<>();
    final List<String> hanging = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch closed = new CountDownLatch(1);
    final List<HttpServer> servers = new ArrayList<>();
    File root;

    /** Serves on 127.0.0.1 at the HTTP port, and at the HTTPS port with the given PKCS12 keystore if one is given. */
    public LocalServer(int httpPort, int httpsPort, File keystore, String password) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
        servers.add(http);
        if (keystore != null && keystore.exists()) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, password.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "LocalServer");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", this::handle);
            server.start();
        }
    }

    /** Serves the files under a folder by their relative paths. */
    public LocalServer root(File folder) {
        root = folder;
        return this;
    }

    public LocalServer answer(String path, String contentType, byte[] body) {
        answers.put(path, body);
        types.put(path, contentType);
        return this;
    }

    public LocalServer file(String path, File file) {
        files.put(path, file);
        return this;
    }

    public LocalServer hang(String path) {
        hanging.add(path);
        return this;
    }

    /** Each answer for the path stops sending, without ending, after the given bytes of it. */
    public LocalServer stallAfter(String path, long bytes) {
        stalls.put(path, bytes);
        return this;
    }

    /** Sends the path's bytes at the given speed. */
    public LocalServer pace(String path, long bytesPerSecond) {
        paces.put(path, bytesPerSecond);
        return this;
    }

    public List<Request> requestsTo(String pathPrefix) {
        List<Request> matching = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) if (request.uri.startsWith(pathPrefix)) matching.add(request);
        }
        return matching;
    }

    public void stop() {
        closed.countDown();
        for (HttpServer server : servers) server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().toString(), exchange.getRequestHeaders(), body));
        try {
            if (hanging.contains(path)) {
                closed.await();
                return;
            }
            byte[] answer = answers.get(path);
            if (answer != null) {
                exchange.getResponseHeaders().set("Content-Type", types.get(path));
                send(exchange, 200, answer, 0, answer.length, path);
                return;
            }
            File file = files.get(path);
            if (file == null && root != null) file = new File(root, path);
            if (file == null || !file.isFile()) {
                byte[] missing = ("Not found: " + path).getBytes();
                send(exchange, 404, missing, 0, missing.length, path);
                return;
            }
            byte[] content = Files.readAllBytes(file.toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                int from = Integer.parseInt(bounds[0]);
                int to = bounds[1].isEmpty() ? content.length - 1 : Math.min(content.length - 1, Integer.parseInt(bounds[1]));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
                send(exchange, 206, content, from, to + 1 - from, path);
            } else {
                send(exchange, 200, content, 0, content.length, path);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    void send(HttpExchange exchange, int status, byte[] content, int offset, int length, String path) throws IOException, InterruptedException {
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length == 0) return;
        Long stall = stalls.get(path);
        try (OutputStream out = exchange.getResponseBody()) {
            int end = offset + length;
            for (int at = offset; at < end; at += 8192) {
                int n = Math.min(8192, end - at);
                if (stall != null && at - offset + n > stall) {
                    out.write(content, at, (int) Math.max(0, stall - (at - offset)));
                    out.flush();
                    closed.await();
                    return;
                }
                out.write(content, at, n);
                Long pace = paces.get(path);
                if (pace != null) Thread.sleep(n * 1000L / pace);
            }
        }
    }

    /** The body of a request as text. */
    public static String text(Request request) {
        return new String(request.body, java.nio.charset.StandardCharsets.UTF_8);
    }
}
