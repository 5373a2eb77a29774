/*
 * Runs one of two flows, picked by the launch intent. The permission flow opens the system
 * settings page for this package and returns a result. The download flow enqueues the APK with
 * DownloadManager and listens for the completion broadcast. While downloading, poll() re-checks
 * the state every 500 ms on an io thread and applies it to the progress views on the main thread.
 * The downloading flag, pauseStart and the handler are shared between the polls, the status task
 * and onDestroy.
 */
package info.zalvirex.smartbtv;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.update.DownloadClient;
import app.update.DownloadCompleteReceiver;
import app.update.DownloadState;
import app.update.DownloadStatusTask;
import app.update.PrintStackTraceFunction;
import app.update.UpdateStateConsumer;
import mainthread.MainThreadSchedulers;
import observers.ResultObserver;
import reactive.CreatedSingle;
import kotlin.jvm.internal.Ref;
import schedulers.SchedulerPool;

/**
 * Downloads the APK at APK_URL with the DownloadManager, showing its progress, and hands it to the
 * package installer when it completes; with REQUIRE_PERMISSIONS it first asks for the right to
 * install packages and answers 1 once it is granted.
 */
public final class ApkInstallerActivity extends Activity {
    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult.
     */
    public static final int INSTALL_CODE = 2;
    static final int PERMISSION_CODE = 1;

    public Long downloadId;
    DownloadCompleteReceiver completeReceiver;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the download starts and cleared in onDestroy. The status task also receives it, and
     * polling only reschedules itself while it is true.
     */
    final AtomicBoolean downloading = new AtomicBoolean();
    /**
     * One LongRef shared by every DownloadStatusTask that poll creates, so its value survives from
     * one poll to the next.
     */
    final Ref.LongRef pauseStart = new Ref.LongRef();
    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_installer);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.progress_text);
        Intent intent = getIntent();
        // The permission flow returns before any download is set up, so completeReceiver stays
        // null on this path.
        if (intent.getBooleanExtra("REQUIRE_PERMISSIONS", false)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), PERMISSION_CODE);
            return;
        }
        String apkUrl = intent.getStringExtra("APK_URL");
        // A launch without APK_URL closes at once.
        if (apkUrl == null) {
            finish();
            return;
        }
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The file is saved as update.apk in this app's external Downloads directory.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        downloadId = manager.enqueue(request);
        completeReceiver = new DownloadCompleteReceiver(manager, this);
        // Registered only in the download flow. onDestroy unregisters it only when it is non-null.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        downloading.set(true);
        poll(new DownloadClient(manager));
    }

    void poll(DownloadClient client) {
        DownloadStatusTask task = new DownloadStatusTask(downloadId, client, pauseStart, downloading);
        UpdateStateConsumer consumer = new UpdateStateConsumer(this);
        // task.call() runs on the io scheduler and its result is delivered on the main thread,
        // where it is safe to touch the views.
        new CreatedSingle(emitter -> emitter.a(task.call())).subscribeOn(SchedulerPool.io)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(new ResultObserver() {
                    @Override
                    public void onSubscribe(d8.b_2 disposable) {
                    }

                    @Override
                    public void onSuccess(Object state) {
                        // Drops results that arrive after the activity began finishing, so views
                        // being torn down are not updated.
                        if (isFinishing()) return;
                        consumer.invoke(state);
                        // The next poll is scheduled only while the download is active and the
                        // last state had no error. An error state or onError ends the polling.
                        if (downloading.get() && !((DownloadState) state).hasError) handler.postDelayed(() -> poll(client), 500);
                    }

                    @Override
                    public void onError(Throwable error) {
                        PrintStackTraceFunction.INSTANCE.invoke(error);
                    }
                });
    }

    public void showProgress(int percent) {
        progressBar.setProgress(percent);
        // Shows the percent both on the bar and in the downloading_update text.
        progressText.setText(getString(R.string.downloading_update, percent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_CODE) {
            // Returns result 1 when the device is below API 26 or the package manager reports that
            // installs may be requested. Otherwise the activity finishes without setting a result.
            if (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls()) setResult(1);
            finish();
        } else if (requestCode == INSTALL_CODE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the flag and then removes pending posts, so a poll already running will not
        // reschedule itself.
        downloading.set(false);
        handler.removeCallbacksAndMessages(null);
        if (completeReceiver != null) unregisterReceiver(completeReceiver);
        super.onDestroy();
    }
}
