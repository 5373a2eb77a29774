// Stand-in for ExoPlayer's DefaultHlsPlaylistParserFactory: parses #EXTM3U
// playlists: variants (#EXT-X-STREAM-INF with BANDWIDTH, RESOLUTION, CODECS) or segments (#EXTINF)
// with #EXT-X-MEDIA-SEQUENCE, #EXT-X-TARGETDURATION and #EXT-X-ENDLIST.
package z4;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import n5.c0_2;

public class a_2 implements i_2 {
    static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    static final Pattern CODECS = Pattern.compile("CODECS=\"([^\"]*)\"");

    @Override
    public c0_2.a_2<HlsPlaylist> create() {
        return (uri, stream) -> {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U")) throw new t4.UnrecognizedInputFormatException("Input does not start with the #EXTM3U header: " + uri);
            HlsPlaylist playlist = new HlsPlaylist();
            String streamInf = null;
            long segmentDurationUs = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    streamInf = line;
                } else if (line.startsWith("#EXTINF:")) {
                    // Only the duration before the first comma is kept; the title after it, which
                    // ExoPlayer stores on the segment, is discarded.
                    String value = line.substring(8).split(",")[0];
                    segmentDurationUs = (long) (Double.parseDouble(value) * 1_000_000);
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    playlist.mediaSequence = Long.parseLong(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    playlist.targetDurationUs = Long.parseLong(line.substring(22).trim()) * 1_000_000;
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    playlist.endList = true;
                } else if (!line.startsWith("#")) {
                    Uri resolved = resolve(uri, line);
                    if (streamInf != null) {
                        int width = -1;
                        int height = -1;
                        Matcher resolution = RESOLUTION.matcher(streamInf);
                        if (resolution.find()) {
                            width = Integer.parseInt(resolution.group(1));
                            height = Integer.parseInt(resolution.group(2));
                        }
                        Matcher bandwidth = BANDWIDTH.matcher(streamInf);
                        Matcher codecs = CODECS.matcher(streamInf);
                        playlist.variants.add(new HlsPlaylist.Variant(resolved, bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : -1,
                                width, height, codecs.find() ? codecs.group(1) : null));
                        streamInf = null;
                    } else if (segmentDurationUs >= 0) {
                        playlist.segments.add(new HlsPlaylist.Segment(resolved, segmentDurationUs));
                        segmentDurationUs = -1;
                    }
                }
            }
            return playlist;
        };
    }

    static Uri resolve(Uri base, String reference) {
        return Uri.parse(java.net.URI.create(base.toString()).resolve(reference).toString());
    }
}
