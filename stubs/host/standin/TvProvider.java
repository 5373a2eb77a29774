// Stand-in for the device's TV provider (the system app behind the android.media.tv authority): its
// channels and preview programs in an in-memory SQLite database (insert, query, update, delete, rows
// stamped with the calling package, a channel's programs and logo going with it) and each channel's
// logo as a file (openFile on channel/<id>/logo). The start and the tests register it as the host's.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class TvProvider extends ContentProvider {
    static final int CHANNELS = 1, CHANNEL = 2, LOGO = 3, PROGRAMS = 4, PROGRAM = 5;
    final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        matcher.addURI("android.media.tv", "channel", CHANNELS);
        matcher.addURI("android.media.tv", "channel/#", CHANNEL);
        matcher.addURI("android.media.tv", "channel/#/logo", LOGO);
        matcher.addURI("android.media.tv", "preview_program", PROGRAMS);
        matcher.addURI("android.media.tv", "preview_program/#", PROGRAM);
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, type TEXT,"
                + " internal_provider_id TEXT, display_name TEXT, app_link_intent_uri TEXT, browsable INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                + " channel_id INTEGER, type INTEGER, title TEXT, poster_art_uri TEXT, intent_uri TEXT,"
                + " internal_provider_id TEXT, browsable INTEGER DEFAULT 1)");
        return true;
    }

    static String table(int match) {
        return match == CHANNELS || match == CHANNEL ? "channel" : "preview_program";
    }

    String where(Uri uri, int match, String selection) {
        if (match != CHANNEL && match != PROGRAM) return selection;
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    int match(Uri uri) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        return database.query(table(match), projection, where(uri, match, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        ContentValues row = new ContentValues(values);
        row.put("package_name", getCallingPackage() != null ? getCallingPackage() : getContext().getPackageName());
        return ContentUris.withAppendedId(uri, database.insertOrThrow(table(match), null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes here reach rows of every package, while the platform's TV provider
        // limits a caller without full EPG access to rows stamped with its own package name.
        int match = match(uri);
        return database.update(table(match), values, where(uri, match, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (match == CHANNEL) {
            long id = ContentUris.parseId(uri);
            database.delete("preview_program", "channel_id = ?", new String[] {String.valueOf(id)});
            logo(id).delete();
        }
        return database.delete(table(match), where(uri, match, selection), selectionArgs);
    }

    /** Where a channel's logo is kept. */
    public File logo(long channelId) {
        return new File(getContext().getCacheDir(), "tv-channel-logo-" + channelId + ".png");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (match(uri) != LOGO) throw new FileNotFoundException(uri.toString());
        long channelId = Long.parseLong(uri.getPathSegments().get(1));
        return ParcelFileDescriptor.open(logo(channelId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, unlike the platform's TV provider, which answers the channel
        // and preview program MIME types.
        return null;
    }
}
