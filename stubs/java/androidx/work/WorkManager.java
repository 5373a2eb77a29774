// Stand-in for WorkManager: getInstance(context) the instance, enqueue(list)
// enqueues the requests; each worker is made from its class and run in turn on a background thread,
// its state kept per request id.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED }

    static WorkManager instance;
    final Context context;
    /**
     * One daemon thread runs the work strictly in turn, and nothing is stored beyond memory.
     * WorkManager runs workers on a thread pool and persists them across process death.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    public final Map<UUID, State> states = new ConcurrentHashMap<>();

    WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        // A different application context replaces the instance and drops its states; WorkManager
        // keeps one instance per process.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new WorkManager(context);
        return instance;
    }

    public void enqueue(List<? extends WorkRequest> requests) {
        for (WorkRequest request : requests) {
            states.put(request.id, State.ENQUEUED);
            executor.execute(() -> run(request));
        }
    }

    void run(WorkRequest request) {
        states.put(request.id, State.RUNNING);
        try {
            Worker worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.id, request.tags));
            ListenableWorker.Result result = worker.doWork();
            states.put(request.id, result instanceof ListenableWorker.Result.Success ? State.SUCCEEDED : State.FAILED);
        } catch (Throwable e) {
            Log.e("WM-WorkerWrapper", "Work " + request.id + " failed", e);
            states.put(request.id, State.FAILED);
        }
    }
}
