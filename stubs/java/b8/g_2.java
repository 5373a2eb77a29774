// Stand-in for RxJava's Scheduler: runs work on its thread(s).
package b8;

import java.util.concurrent.Executor;

public class g_2 {
    final Executor executor;

    public g_2(Executor executor) {
        this.executor = executor;
    }

    public void scheduleDirect(Runnable run) {
        executor.execute(run);
    }
}
