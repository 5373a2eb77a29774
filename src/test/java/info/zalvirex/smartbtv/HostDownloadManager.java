/*
 * Shadows Robolectric's DownloadManager so that enqueued requests are really fetched over HTTP.
 * enqueue first records each request through the parent shadow. A background thread then updates
 * that same record's status and byte counts as the body streams to disk. query wraps the parent's
 * cursor so that reads match the device. The completion broadcast is posted to the main looper, so
 * tests see it only when they run the looper.
 */
package info.zalvirex.smartbtv;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager: each request the app enqueues is fetched to its destination on a
 * background thread, its byte counts and status kept up (readable as ints, as the device's cursor
 * gives them), and when it ends the app hears ACTION_DOWNLOAD_COMPLETE; a failed download has no
 * local URI, as on the device.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // The parent shadow assigns the id and keeps the request, so query later reads the same
        // ShadowRequest this thread updates.
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
                // Any status other than 200 goes to the catch below as a failure, before a file is
                // created.
                if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
                // The total is -1 when the response carries no content length.
                download.setTotalSize(connection.getContentLengthLong());
                File file = new File(download.getDestination().getPath());
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        // The byte count grows after each write, so a query during the transfer
                        // sees partial progress.
                        download.setBytesSoFar(download.getBytesSoFar() + n);
                    }
                }
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
            // Posting to the main looper delivers the broadcast on the main thread once a test
            // idles it.
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }, "DownloadManager").start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                // The status column keeps its own getInt; every other column is read with getLong
                // and cast to int.
                return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
            }

            @Override
            public String getString(int column) {
                // The local URI reads as null unless the status is successful, so a running or
                // failed download has none; other columns pass through unchanged.
                boolean saved = getInt(getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                return column != getColumnIndex(DownloadManager.COLUMN_LOCAL_URI) || saved ? super.getString(column) : null;
            }
        };
    }
}
