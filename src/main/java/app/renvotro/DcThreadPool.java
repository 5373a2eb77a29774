/*
 * Shared executor for client tasks: one core thread, growing to five, with idle extra threads
 * ended after 2 s. The SynchronousQueue holds no tasks, so a task submitted while five threads are
 * busy is rejected by AbortPolicy with RejectedExecutionException.
 */
package app.renvotro;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DcThreadPool extends ThreadPoolExecutor {
    public static final DcThreadPool EXECUTOR = new DcThreadPool();

    public DcThreadPool() {
        super(1, 5, 2, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    @Override
    public final void beforeExecute(Thread t, Runnable r) {
        final int poolSize = getPoolSize();
        Log.i("b", String.format(Locale.US, "poolSize: %d, active: %d", poolSize, getActiveCount()));
        // Only logs an error above two threads; it limits nothing.
        if (poolSize > 2)
            Log.e("b", String.format(Locale.US, "too many threads: %d, NO_BUGS_MAX_THREADS: %d", poolSize,
                    2));
        super.beforeExecute(t, r);
    }
}
