/*
 * Makes blocking GET requests with HttpURLConnection and reads the whole reply into memory. Every
 * outcome becomes a Response: a real status with the body bytes, or status -1 with a null body
 * when the request threw.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import util.SdkLog;

/** The SDK's HTTP client: get(url, headers) makes a GET and answers the status and body, or -1. */
public final class HttpClient {
    public Response get(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and read timeouts are 10 seconds. A timeout throws and ends up as a
            // -1 response.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A null header map sends the request with no extra headers.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            // For statuses of 400 and up the body comes from the error stream. When that stream is
            // null, the body stays empty, not null.
            InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (stream != null) {
                try (InputStream in = stream) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                }
            }
            return new Response(status, body.toByteArray());
        } catch (IOException | RuntimeException e) {
            SdkLog.logError("VigoHttpClient", "request failed: " + url, e);
            return new Response(-1, null);
        } finally {
            // Runs on success and on failure, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
