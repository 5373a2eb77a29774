// Stand-in for ExoPlayer's DashManifest: the presentation's timing and its
// periods' representations (MIME type and base URL).
package x4;

import android.net.Uri;

import java.util.List;

public class c_2 {
    public final long availabilityStartTimeMs;
    public final long durationMs;
    public final long minBufferTimeMs;
    public final boolean dynamic;
    public final Uri location;
    public final List<String[]> representations;

    public c_2(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic, Uri location, List<String[]> representations) {
        this.availabilityStartTimeMs = availabilityStartTimeMs;
        this.durationMs = durationMs;
        this.minBufferTimeMs = minBufferTimeMs;
        this.dynamic = dynamic;
        this.location = location;
        this.representations = representations;
    }
}
