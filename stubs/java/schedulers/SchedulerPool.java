// Stand-in for RxJava's Schedulers: io a growing pool for blocking work, shared a single thread.
package schedulers;

import java.util.concurrent.Executors;

import b8.g_2;

public final class SchedulerPool {
    public static final g_2 io = new g_2(Executors.newCachedThreadPool(r -> daemon(r, "RxCachedThreadScheduler")));
    public static final g_2 shared = new g_2(Executors.newSingleThreadExecutor(r -> daemon(r, "RxSingleScheduler")));

    static Thread daemon(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        return thread;
    }
}
