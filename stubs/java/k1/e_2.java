// Stand-in for AndroidX TV provider's PreviewChannelHelper: a the context,
// a() every channel the TV provider lets the app see.
package k1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final Context a;

    public e_2(Context context) {
        this.a = context;
    }

    public List<d> a() {
        List<d> channels = new ArrayList<>();
        try (Cursor cursor = a.getContentResolver().query(g_2.a, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                channels.add(new d(values));
            }
        }
        return channels;
    }
}
