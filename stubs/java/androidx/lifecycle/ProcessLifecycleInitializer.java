// Stand-in for AndroidX's process lifecycle startup provider: at app start it lets the process
// lifecycle owner follow the app's activities.
package androidx.lifecycle;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A ContentProvider here, unlike AndroidX's ProcessLifecycleInitializer, which is an
 * androidx.startup Initializer.
 */
public class ProcessLifecycleInitializer extends ContentProvider {
    @Override
    public boolean onCreate() {
        r_2.q.attach((Application) getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
