// Stand-in for OkHttp's HttpUrl: i is the URL text.
package o9;

import java.net.URI;

public class q_2 {
    public final String i;
    final URI uri;

    public q_2(String url) {
        this.i = url;
        // Unlike OkHttp's HttpUrl, any scheme is accepted and the text is kept as given, not
        // canonicalized.
        this.uri = URI.create(url);
    }

    public String host() {
        return uri.getHost();
    }

    public int port() {
        return uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
    }

    public boolean isHttps() {
        return "https".equalsIgnoreCase(uri.getScheme());
    }

    /** The request target: path and query. */
    public String target() {
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getRawQuery() != null ? path + "?" + uri.getRawQuery() : path;
    }

    public q_2 resolve(String link) {
        return new q_2(uri.resolve(link).toString());
    }

    @Override
    public String toString() {
        return i;
    }
}
