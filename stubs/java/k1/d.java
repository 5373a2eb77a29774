// Stand-in for AndroidX TV provider's PreviewChannel: a its column values, a() its id.
package k1;

import android.content.ContentValues;

public final class d {
    public final ContentValues a;

    d(ContentValues values) {
        this.a = values;
    }

    public long a() {
        Long id = a.getAsLong("_id");
        return id == null ? -1L : id;
    }
}
