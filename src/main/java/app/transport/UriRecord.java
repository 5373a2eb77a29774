/*
 * Pairs a Uri with a last-seen time that starts at zero.
 */
package app.transport;

import android.net.Uri;

public final class UriRecord {

    public Uri uri;
    public long lastSeen;

    public UriRecord() {
        lastSeen = 0L;
    }
}
