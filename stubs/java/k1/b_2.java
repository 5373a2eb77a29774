// Stand-in for AndroidX TV provider's BasePreviewProgram: a its column values.
package k1;

import android.content.ContentValues;

public class b_2 {
    public final ContentValues a;

    b_2(ContentValues values) {
        this.a = values;
    }
}
