// Stand-in for AndroidX TV provider's BasePreviewProgram (obfuscated as k1.b_2): a its column values.
package k1;

import android.content.ContentValues;

public class b_2 {
    public final ContentValues a;

    b_2(ContentValues values) {
        this.a = values;
    }
}
