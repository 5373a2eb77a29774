/*
 * Counts holds on the scan executor and starts or stops the periodic Wi-Fi and cell scans to
 * match. Every change goes through a synchronized method that ends in update(). The scan futures
 * are static fields in ScanTasks, shared by all Pool instances.
 */
package pool;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.transport.ScanTasks;

/**
 * The threads that run the SDK's Wi-Fi and cell scans. The scans run while the pool is held
 * (acquire/release count) and not paused, once a context was given to the SDK; a new hold
 * (a session's start) tracks again after a pause.
 */
public final class Pool {
    /**
     * Static, so once any Pool is built with a context, every instance may start scans.
     */
    static volatile Context appContext;
    final ScheduledThreadPoolExecutor executor;
    int holds;
    boolean paused;

    public Pool(int threads) {
        executor = new ScheduledThreadPoolExecutor(threads);
    }

    public Pool(Context context) {
        this(1);
        appContext = context.getApplicationContext();
    }

    public synchronized void acquire() {
        holds++;
        // Starting a new hold also clears an earlier pause.
        paused = false;
        update();
    }

    public synchronized void release() {
        // Never drops below zero, so an extra release is harmless.
        if (holds > 0) holds--;
        update();
    }

    public synchronized void pauseTracking() {
        paused = true;
        update();
    }

    public synchronized void resumeTracking() {
        paused = false;
        update();
    }

    void update() {
        // Scans run only when all three conditions hold. For example, with holds 1 and paused true
        // they stay stopped until resumeTracking or acquire is called.
        boolean run = holds > 0 && !paused && appContext != null;
        // cellScanFuture being null stands for the stopped state, so the two futures are always
        // created and cleared together.
        if (run && ScanTasks.cellScanFuture == null) {
            // Initial delay 0 and a period taken from the pair's second value, in milliseconds, so
            // the first scan runs at once.
            ScanTasks.wifiScanFuture = executor.scheduleAtFixedRate(ScanTasks.wifiScanTask.first, 0, ScanTasks.wifiScanTask.second, TimeUnit.MILLISECONDS);
            ScanTasks.cellScanFuture = executor.scheduleAtFixedRate(ScanTasks.cellScanTask.first, 0, ScanTasks.cellScanTask.second, TimeUnit.MILLISECONDS);
        } else if (!run && ScanTasks.cellScanFuture != null) {
            // cancel(false) lets a scan already running finish but stops any further runs.
            ScanTasks.wifiScanFuture.cancel(false);
            ScanTasks.cellScanFuture.cancel(false);
            ScanTasks.wifiScanFuture = null;
            ScanTasks.cellScanFuture = null;
        }
    }
}
