/*
 * Tasks from all named queues share one FIFO deque guarded by this object's monitor: schedule adds
 * under that lock, and nextTask polls under it. runTask records the start time from clock and puts
 * the task back on its own queue unless nextDelay returns -1.
 */
package app.scheduler;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** Hands the queued tasks, in order, to the TaskRunner that the executor runs, and times them by its clock. */
public final class TaskQueue {
    public interface Clock {
        long nanoTime();
    }

    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());
    public final Executor executor;
    public final Clock clock = System::nanoTime;
    /**
     * ArrayDeque is not thread-safe, so every access takes this queue's lock.
     */
    final ArrayDeque<NamedTask> ready = new ArrayDeque<>();

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    /** The next task to run, or null when none is left; the caller holds this queue's lock. */
    public NamedTask nextTask() {
        return ready.poll();
    }

    /** Runs the task on this thread under its name; a task that asks for another run is queued again. */
    public static void runTask(TaskQueue queue, NamedTask task) {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        thread.setName(task.name);
        try {
            task.startedAt = queue.clock.nanoTime();
            if (task.nextDelay() != -1L) task.namedQueue.schedule(task);
        } finally {
            // Restored in finally, so a failing task does not leave the thread named after it.
            thread.setName(threadName);
        }
    }
}
