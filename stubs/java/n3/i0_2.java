// Stand-in for ExoPlayer's Format: i id, j label, k language, l selection
// flags, p bitrate, q codecs, t sample MIME type, y width, z height, C pixel aspect ratio,
// G channel count, H sample rate; -1 where unknown.
package n3;

public class i0_2 {
    public String i;
    public String j;
    public String k;
    public int l;
    public int p = -1;
    public String q;
    public String t;
    public int y = -1;
    public int z = -1;
    public float C = 1f;
    public int G = -1;
    public int H = -1;

    public i0_2(String id, String sampleMimeType) {
        this.i = id;
        this.t = sampleMimeType;
    }

    /** The track type of this MIME type: 1 audio, 2 video, 3 text, 5 metadata, -1 unknown. */
    public int trackType() {
        // Covers fewer MIME types than ExoPlayer's MimeTypes.getTrackType, so application/ttml+xml
        // or application/cea-608 gives -1 here.
        if (t == null) return -1;
        if (t.startsWith("audio/")) return 1;
        if (t.startsWith("video/")) return 2;
        if (t.startsWith("text/") || t.equals("application/x-subrip") || t.equals("application/dvbsubs")
                || t.equals("application/vobsub") || t.equals("application/pgs")) return 3;
        if (t.equals("application/id3")) return 5;
        return -1;
    }

    @Override
    public String toString() {
        return "Format(" + i + ", " + j + ", " + t + ", " + q + ", " + p + ", " + k + ", [" + y + ", " + z + "], [" + G + ", " + H + "])";
    }
}
