package app.update;

import android.util.Log;

import app.util.functional.VoidResult;
import functions.SingleArgFunction;
import info.zalvirex.smartbtv.ApkInstallerActivity;
import runtime.LambdaBase;

/**
 * Applies each polled DownloadState to the installer activity: closes it on error, otherwise shows
 * the percentage.
 */
public final class UpdateStateConsumer extends LambdaBase implements SingleArgFunction {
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
            int n = ApkInstallerActivity.INSTALL_CODE;
            this.activity.showProgress(downloadState.percentage);
        }
        return VoidResult.INSTANCE;
    }
}
