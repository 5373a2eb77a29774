/*
 * A synchronized map from service tag to StreamCategory, filled by refresh().
 */
package store;

import java.util.HashMap;

import model.stream.StreamCategory;

/**
 * The stream category of each service tag the SDK knows; refresh() loads the built-in ones, and a
 * tag it does not know is video.
 */
public final class KeyValueStore {
    final HashMap<String, StreamCategory> categories;

    public KeyValueStore(int capacity) {
        categories = new HashMap<>(capacity);
    }

    /**
     * Until this is called the map is empty, so get returns null for every tag and categoryOf
     * returns VIDEO.
     */
    public synchronized void refresh() {
        categories.put("69a3", StreamCategory.VIDEO);
    }

    public synchronized StreamCategory get(String tag) {
        // Unlike categoryOf, returns null for an unknown tag.
        return categories.get(tag);
    }

    public synchronized StreamCategory categoryOf(String tag) {
        // A null tag skips the lookup, and the fallback makes the result non-null in every case.
        StreamCategory category = tag == null ? null : categories.get(tag);
        return category != null ? category : StreamCategory.VIDEO;
    }
}
