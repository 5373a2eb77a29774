/*
 * Polls DownloadManager once per call for a single download and returns a DownloadState with its
 * progress and whether to give up. Two holders are shared across calls. startPauseTimeMs remembers
 * when a retry pause was first seen. downloadingState is set false when the download has no row,
 * reports status 8, or must be abandoned. Because the pause start lives in the holder, the same
 * holder must be passed to every poll for the timeout to advance.
 */
package app.update;

import android.app.DownloadManager;
import android.database.Cursor;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadStatusTask implements Callable {
    public final long downloadId;
    public final DownloadClient downloader;
    public final Ref.LongRef startPauseTimeMs;
    public final AtomicBoolean downloadingState;

    public DownloadStatusTask(long j, DownloadClient downloadClient, Ref.LongRef startPauseHolder, AtomicBoolean atomicBoolean) {
        this.downloadId = j;
        this.downloader = downloadClient;
        this.startPauseTimeMs = startPauseHolder;
        this.downloadingState = atomicBoolean;
    }

    @Override
    public Object call() {
        long currentTimeMillis;
        long startTime;
        String str;
        DownloadClient downloadClient = this.downloader;
        Ref.LongRef startPauseRef = this.startPauseTimeMs;
        AtomicBoolean downloadingRef = this.downloadingState;
        Intrinsics.checkNotNullParameter(downloadClient, "this$0");
        Intrinsics.checkNotNullParameter(startPauseRef, "$startPauseTimeMs");
        Intrinsics.checkNotNullParameter(downloadingRef, "$downloadingState");
        // The cursor is positioned on the single row for downloadId before any column is read; a
        // removed or cancelled download has no row and ends like a failed one.
        DownloadManager.Query query = new DownloadManager.Query();
        long downloadId = this.downloadId;
        long[] jArr = new long[1];
        jArr[0] = downloadId;
        Cursor cursor = downloadClient.manager.query(
                query.setFilterById(jArr)
        );
        if (!cursor.moveToFirst()) {
            cursor.close();
            downloadingRef.set(false);
            return new DownloadState(0, true);
        }
        int status = cursor.getInt(cursor.getColumnIndex("status"));

        boolean requestReset = false;
        if (status == 4) {
            Log.d("InstallApkActivity", "retrieve: STATUS_PAUSED");
            int reason = cursor.getInt(cursor.getColumnIndex("reason"));
            // Reasons 1 and 2 start a timeout: the first such poll records the time, and a later
            // poll more than 30000 ms after it abandons the download. Example: first seen at 1000,
            // a poll at 32500 is 31500 ms in, so requestReset is set.
            if (reason == 1 || reason == 2) {
                currentTimeMillis = System.currentTimeMillis();
                startTime = startPauseRef.element;
                Log.d("InstallApkActivity", "retrieve: PAUSED_WAITING_TO_RETRY " + (currentTimeMillis - startTime));
                if (startPauseRef.element == 0L) {
                    startPauseRef.element = currentTimeMillis;
                } else if (currentTimeMillis - startTime > 30000L) {
                    str = "finish update app by timeout";
                    Log.d("InstallApkActivity", str);
                    requestReset = true;
                }
            } else if (reason == 3) {
                str = "retrieve: PAUSED_QUEUED_FOR_WIFI";
                Log.d("InstallApkActivity", str);
            } else if (reason == 4) {
                str = "retrieve: PAUSED_UNKNOWN";
                Log.d("InstallApkActivity", str);
            }
        } else if (status == 16) {
            str = "retrieve: STATUS_FAILED";
            Log.d("InstallApkActivity", str);
            requestReset = true;
        }
        // A download that is no longer paused starts the next pause's timing afresh.
        if (status != 4) {
            startPauseRef.element = 0L;
        }

        // The status is read again here; status 8 or a reset clears the shared flag, but the byte
        // counts are still read and returned.
        if (cursor.getInt(cursor.getColumnIndex("status")) == 8 || requestReset) {
            downloadingRef.set(false);
        }

        int bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
        int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
        cursor.close();

        int percentage = 0;
        // A total of zero or less leaves the percentage at 0 and avoids dividing by zero. Example:
        // 2500000 of 10000000 bytes gives 25; float math keeps bytesSoFar*100 from overflowing
        // int, and the cast truncates, so 99.9 becomes 99.
        if (totalSize > 0) {
            percentage = (int) (((float) bytesSoFar * 100.0f) / ((float) totalSize));
        }

        // hasError mirrors requestReset, so a failed or timed-out download is reported as an
        // error, while a status-8 download is not.
        return new DownloadState(percentage, requestReset);
    }
}
