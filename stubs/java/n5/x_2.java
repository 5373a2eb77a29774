// Stand-in for ExoPlayer's HttpDataSource.InvalidResponseCodeException: l is the HTTP status.
package n5;

import java.io.IOException;

public class x_2 extends IOException {
    public final int l;

    public x_2(int responseCode, String message, DataSpec dataSpec) {
        // Unlike ExoPlayer, the message here also adds the status text and the URI.
        super("Response code: " + responseCode + (message == null || message.isEmpty() ? "" : " " + message) + " (" + dataSpec.uri + ")");
        this.l = responseCode;
    }
}
