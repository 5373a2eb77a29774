/*
 * Handles a download broadcast by looking up the activity's downloadId in DownloadManager, turning
 * the row's local_uri into a File, and asking the system to open that file as an APK through the
 * app's FileProvider. When no file is found, the activity is finished instead.
 */
package app.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util.functional.VoidResult;
import info.zalvirex.smartbtv.ApkInstallerActivity;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final DownloadManager manager;
    public final ApkInstallerActivity activity;

    public DownloadCompleteReceiver(DownloadManager downloadManager, ApkInstallerActivity installAPKActivity) {
        this.manager = downloadManager;
        this.activity = installAPKActivity;
    }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        File file;
        Intrinsics.checkNotNullParameter(ctxt, "ctxt");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // downloadId is unboxed here, so the activity must have set it before the broadcast
        // arrives.
        Cursor cursor = this.manager.query(new DownloadManager.Query().setFilterById(new long[]{this.activity.downloadId.longValue()}));
        boolean hasRow = cursor.moveToFirst();
        VoidResult result = null;
        int columnIndex = cursor.getColumnIndex("local_uri");
        // The column index is checked together with the row, so a missing column gives null
        // instead of a read at index -1.
        String localUri = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        // A removed download, or a failed one with no local_uri, leaves file null, which finishes
        // the activity below.
        if (localUri != null) {
            Uri parse = Uri.parse(localUri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(getString(index))");
            // Only file URIs are accepted; any other scheme, or a URI without a path, throws
            // before anything is launched.
            boolean scheme = Intrinsics.areEqual(parse.getScheme(), "file");
            if (!scheme) {
                throw new IllegalArgumentException(("Uri lacks 'file' scheme: " + parse).toString());
            } else if (parse.getPath() != null) {
                file = new File(parse.getPath());
            } else {
                throw new IllegalArgumentException(("Uri path is null: " + parse).toString());
            }
        } else {
            file = null;
        }

        Log.d("InstallApkActivity", "updateApp: download complete " + file);
        if (file != null) {
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.addFlags(67108865);
            // The content URI comes from the provider named after the package plus .provider, so
            // the installer is given a content URI rather than the raw file path.
            intent2.setDataAndType(FileProvider.getPathStrategy(this.activity.getApplicationContext(), this.activity.getPackageName() + ".provider").getUriForFile(file), "application/vnd.android.package-archive");
            this.activity.startActivityForResult(intent2, 2);
            result = VoidResult.INSTANCE;
        }
        // result stays null only when there was no file, and that is the case in which the
        // activity closes.
        if (result == null) {
            this.activity.finish();
        }
    }
}
