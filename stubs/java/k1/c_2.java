// Stand-in for AndroidX TV provider's Channel: a its column values; a_2 its builder.
package k1;

import android.content.ContentValues;

public final class c_2 {
    public final ContentValues a;

    public c_2(a_2 builder) {
        this.a = new ContentValues(builder.a);
    }

    public static final class a_2 {
        public final ContentValues a = new ContentValues();
    }
}
