// Stand-in for ExoPlayer's DefaultTrackNameProvider: a(format) names a track by
// its language, picture size, channels and bitrate.
package m5;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import n3.i0_2;

public class b_2 {
    final Resources resources;

    public b_2(Resources resources) {
        this.resources = resources;
    }

    /**
     * The text is fixed English and resources is never read, while ExoPlayer takes these strings
     * from the given Resources.
     */
    public String a(i0_2 format) {
        List<String> parts = new ArrayList<>();
        if (format.k != null && !format.k.isEmpty() && !"und".equals(format.k)) {
            String name = new Locale(format.k).getDisplayLanguage();
            parts.add(name.isEmpty() ? format.k : name);
        }
        if (format.y > 0 && format.z > 0) parts.add(format.y + " × " + format.z);
        if (format.G > 0) parts.add(format.G == 1 ? "Mono" : format.G == 2 ? "Stereo" : format.G == 6 ? "Surround 5.1" : format.G + " channels");
        if (format.p > 0) parts.add(String.format(Locale.US, "%.2f Mbps", format.p / 1_000_000f));
        return parts.isEmpty() ? "Unknown" : String.join(", ", parts);
    }
}
