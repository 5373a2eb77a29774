/*
 * Applies each DownloadState to the ApkInstallerActivity: a state with an error finishes the
 * activity, and any other state shows its percentage as progress. Combined with
 * DownloadStatusTask, a failed or timed-out download closes the installer, while every other poll
 * only updates the progress shown.
 */
package app.update;

import android.util.Log;

import app.util.functional.VoidResult;
import info.zalvirex.smartbtv.ApkInstallerActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateStateConsumer extends Lambda<Object> implements Function1<Object, Object> {
    public final ApkInstallerActivity activity;

    public UpdateStateConsumer(ApkInstallerActivity installAPKActivity) {
        super(1);
        this.activity = installAPKActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        DownloadState downloadState = (DownloadState) obj;
        Log.d("InstallApkActivity", "updateApp: " + downloadState);
        if (downloadState.hasError) {
            this.activity.finish();
        } else {
            this.activity.showProgress(downloadState.percentage);
        }
        return VoidResult.INSTANCE;
    }
}
