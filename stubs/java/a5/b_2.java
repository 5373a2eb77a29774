// Stand-in for ExoPlayer's SsManifestParser: reads the SmoothStreamingMedia
// element's Duration and TimeScale and whether it IsLive.
package a5;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import n5.c0_2;

public class b_2 implements c0_2.a_2<b_2.Manifest> {
    public static final class Manifest {
        public final long durationUs;
        public final boolean live;

        Manifest(long durationUs, boolean live) {
            this.durationUs = durationUs;
            this.live = live;
        }
    }

    @Override
    public Manifest a(Uri uri, InputStream stream) throws IOException {
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(stream, null);
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "SmoothStreamingMedia".equals(xml.getName())) {
                    String timeScale = xml.getAttributeValue(null, "TimeScale");
                    String duration = xml.getAttributeValue(null, "Duration");
                    long scale = timeScale != null ? Long.parseLong(timeScale) : 10_000_000;
                    long durationUs = duration != null ? Long.parseLong(duration) * 1_000_000 / scale : n3.g_2.TIME_UNSET;
                    // Only this element's duration and live flag are returned; its StreamIndex and
                    // chunk children are never read, whereas ExoPlayer's SsManifestParser builds a
                    // manifest holding every stream element and its chunks.
                    return new Manifest(durationUs, "TRUE".equalsIgnoreCase(xml.getAttributeValue(null, "IsLive")));
                }
            }
            throw new IOException("No SmoothStreamingMedia element in " + uri);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }
}
