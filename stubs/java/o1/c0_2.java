// Stand-in for WorkManager (WorkManagerImpl): d(context) the instance, b(list)
// enqueues the requests; each worker is made from its class and run in turn on a background thread,
// its state kept per request id.
package o1;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import n1.p_2;

public final class c0_2 {
    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED }

    static c0_2 instance;
    final Context context;
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    public final Map<UUID, State> states = new ConcurrentHashMap<>();

    c0_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized c0_2 d(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new c0_2(context);
        return instance;
    }

    public void b(List<? extends p_2> requests) {
        for (p_2 request : requests) {
            states.put(request.id, State.ENQUEUED);
            executor.execute(() -> run(request));
        }
    }

    void run(p_2 request) {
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
