// Stand-in for ExoPlayer's HLS playlist model: a master playlist's variants, or a media playlist's
// segments with its media sequence, target duration and end tag.
package z4;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One class serves both kinds; ExoPlayer has separate master and media playlist classes.
 */
public class HlsPlaylist {
    public static final class Variant {
        public final Uri uri;
        public final int bandwidth;
        public final int width;
        public final int height;
        public final String codecs;

        Variant(Uri uri, int bandwidth, int width, int height, String codecs) {
            this.uri = uri;
            this.bandwidth = bandwidth;
            this.width = width;
            this.height = height;
            this.codecs = codecs;
        }
    }

    public static final class Segment {
        public final Uri uri;
        public final long durationUs;

        Segment(Uri uri, long durationUs) {
            this.uri = uri;
            this.durationUs = durationUs;
        }
    }

    public final List<Variant> variants = new ArrayList<>();
    public final List<Segment> segments = new ArrayList<>();
    public long mediaSequence;
    public long targetDurationUs = 10_000_000;
    public boolean endList;

    public boolean isMaster() {
        return !variants.isEmpty();
    }

    public long durationUs() {
        long total = 0;
        for (Segment segment : segments) total += segment.durationUs;
        return total;
    }
}
