/*
 * Holds a list of TvChannel entries, each with an id, title and poster URL.
 */
package info.zalvirex.smartbtv;

import java.util.Collections;
import java.util.List;

/** What the page puts on the TV home screen: a preview program per channel. */
public final class HomeScreenContent {
    private List<TvChannel> tvChannels;

    public List<TvChannel> getTvChannels() {
        // Returns an immutable empty list when the field was never set, so callers can loop
        // without a null check.
        return tvChannels != null ? tvChannels : Collections.emptyList();
    }

    public static final class TvChannel {
        public long id;
        public String title;
        public String posterUrl;
    }
}
