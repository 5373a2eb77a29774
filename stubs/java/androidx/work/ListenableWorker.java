// Stand-in for WorkManager's ListenableWorker and its Result (Success, Failure).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    final Context context;
    final WorkerParameters parameters;

    protected ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * Only Success and Failure exist here; WorkManager's Result also has a retry outcome.
     */
    public abstract static class Result {
        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
