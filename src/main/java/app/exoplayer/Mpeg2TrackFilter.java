/*
 * Predicate that is true only for a non-null track selection whose selected format has a non-null
 * t string containing video/mpeg2.
 */
package app.exoplayer;

import java.util.function.Predicate;

public final class Mpeg2TrackFilter implements Predicate {

    @Override
    public final boolean test(Object trackSelection) {
        return trackSelection != null && ((l5.TrackSelection) trackSelection).getSelectedFormat().t != null ? ((l5.TrackSelection) trackSelection).getSelectedFormat().t.contains("video/mpeg2") : false;
    }
}
