// Stand-in for WorkManager's Worker: doWork runs on the work manager's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    protected Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    public abstract ListenableWorker.Result doWork();
}
