/*
 * Pairs a name with a TaskQueue runner; schedule appends tasks to the runner's single shared ready
 * deque while holding the runner's lock.
 */
package app.scheduler;

/** A named queue of tasks that its runner (backend) runs in turn. */
public final class NamedQueue {
    public final TaskQueue backend;
    public final String name;

    public NamedQueue(TaskQueue backend, String name) {
        this.backend = backend;
        this.name = name;
    }

    /** Queues the task to run on this queue's runner. */
    public void schedule(NamedTask task) {
        // Lets runTask requeue a repeating task onto this same queue.
        task.namedQueue = this;
        synchronized (backend) {
            backend.ready.add(task);
        }
    }
}
