// Stand-in for ExoPlayer's DashManifestParser: reads the MPD's type, durations,
// Location and each Representation's MIME type and BaseURL, and builds the manifest through c(...).
package x4;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import n5.c0_2;

public class d implements c0_2.a_2<c_2> {
    static final Pattern DURATION = Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?");

    @Override
    public c_2 a(Uri uri, InputStream stream) throws IOException {
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(stream, null);
            long duration = n3.g_2.TIME_UNSET;
            long minBuffer = n3.g_2.TIME_UNSET;
            boolean dynamic = false;
            Uri location = null;
            ArrayList<String[]> representations = new ArrayList<>();
            String mimeType = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                switch (xml.getName()) {
                    case "MPD":
                        dynamic = "dynamic".equals(xml.getAttributeValue(null, "type"));
                        duration = durationMs(xml.getAttributeValue(null, "mediaPresentationDuration"));
                        minBuffer = durationMs(xml.getAttributeValue(null, "minBufferTime"));
                        break;
                    case "Location":
                        location = Uri.parse(xml.nextText().trim());
                        break;
                    case "AdaptationSet":
                        mimeType = xml.getAttributeValue(null, "mimeType");
                        break;
                    case "Representation":
                        String own = xml.getAttributeValue(null, "mimeType");
                        representations.add(new String[] {own != null ? own : mimeType, null});
                        break;
                    case "BaseURL":
                        // A BaseURL met before any Representation is dropped, while ExoPlayer's
                        // parser keeps such a URL as the base that later Representation URLs
                        // resolve against.
                        if (!representations.isEmpty()) representations.get(representations.size() - 1)[1] = xml.nextText().trim();
                        break;
                    default:
                        break;
                }
            }
            // The availability start, update period, time-shift depth, presentation delay, publish
            // time, program information, UTC timing and service description are never read from
            // the MPD here and go in unset or null; ExoPlayer's parser reads them.
            return c(n3.g_2.TIME_UNSET, duration, minBuffer, dynamic, n3.g_2.TIME_UNSET, n3.g_2.TIME_UNSET, n3.g_2.TIME_UNSET,
                    n3.g_2.TIME_UNSET, null, null, null, location, representations);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    static long durationMs(String text) {
        if (text == null) return n3.g_2.TIME_UNSET;
        Matcher m = DURATION.matcher(text);
        if (!m.matches()) return n3.g_2.TIME_UNSET;
        // Years and months are not matched, so a value such as P1Y gives TIME_UNSET; ExoPlayer's
        // duration parsing counts them.
        double seconds = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 86400) + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 3600)
                + (m.group(3) == null ? 0 : Long.parseLong(m.group(3)) * 60) + (m.group(4) == null ? 0 : Double.parseDouble(m.group(4)));
        return (long) (seconds * 1000);
    }

    /** buildMediaPresentationDescription */
    public c_2 c(long availabilityStartTime, long duration, long minBufferTime, boolean dynamic, long minUpdatePeriod,
            long timeShiftBufferDepth, long suggestedPresentationDelay, long publishTime, h_2 programInformation,
            androidx.appcompat.widget.m_2 utcTiming, l_2 serviceDescription, Uri location, ArrayList periods) {
        @SuppressWarnings("unchecked")
        ArrayList<String[]> representations = periods;
        return new c_2(availabilityStartTime, duration, minBufferTime, dynamic, location, representations);
    }
}
