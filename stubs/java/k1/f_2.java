// Stand-in for AndroidX TV provider's PreviewProgram: d its projection,
// a(cursor) one read from a row, b() its values; a_2 its builder (a the values).
package k1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public final class f_2 extends b_2 {
    public static final String[] d = {"_id", "package_name", "channel_id", "type", "title", "poster_art_uri",
            "intent_uri", "internal_provider_id", "browsable"};

    public f_2(a_2 builder) {
        super(new ContentValues(builder.a));
    }

    public static f_2 a(Cursor cursor) {
        a_2 builder = new a_2();
        DatabaseUtils.cursorRowToContentValues(cursor, builder.a);
        return new f_2(builder);
    }

    public ContentValues b() {
        ContentValues values = new ContentValues(a);
        values.remove("_id");
        values.remove("browsable");
        return values;
    }

    public static final class a_2 {
        public final ContentValues a;

        public a_2() {
            a = new ContentValues();
        }

        public a_2(f_2 program) {
            a = new ContentValues(program.a);
        }
    }
}
