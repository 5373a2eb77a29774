/*
 * Worker loop that keeps taking the next task from a shared TaskQueue and running it, with
 * optional FINE-level timing logs written through b0_2. A task is taken while holding the queue's
 * monitor, but it runs outside that lock. If a run fails, the runner resubmits itself to the
 * queue's executor before rethrowing, so a new run continues draining the queue.
 */
package app.scheduler;

import aa.b0_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Level;

/** Runs queued tasks until none is left. */
public final class TaskRunner implements Runnable {

    public final TaskQueue queue;

    public TaskRunner (final TaskQueue queue) {
        super();
        this.queue = queue;
    }

    @Override public final void run () {
        while (true) {

            NamedTask task;
            synchronized (this.queue) {
                // A null from nextTask ends the loop, and run() returns.
                task = this.queue.nextTask();
            }

            if (task == null) {
                break;
            }

            final NamedQueue namedQueue = task.namedQueue;
            Intrinsics.checkNotNull(namedQueue);

            final TaskQueue queue = this.queue;
            final boolean loggable = TaskQueue.logger.isLoggable(Level.FINE);
            // The clock is read only when FINE logging is on; otherwise startedNs stays -1 and is
            // never used.
            long startedNs = -1L;
            if (loggable) {
                startedNs = namedQueue.backend.clock.nanoTime();
                b0_2.b(task, namedQueue, "starting");
            }

            try {
                try {
                    TaskQueue.runTask(queue, task);
                } catch (final Throwable error) {
                    // hand this runner back to the executor before the failure propagates
                    queue.executor.execute(this);
                    throw error;
                }
            } catch (final Throwable failure) {
                // The outer catch only logs. The error still leaves run() after this runner has
                // been resubmitted.
                if (loggable) {
                    b0_2.b(task, namedQueue, Intrinsics.stringPlus("failed a run in ", b0_2.w(namedQueue.backend.clock.nanoTime() - startedNs)));
                }
                throw failure;
            }

            if (loggable) {
                b0_2.b(task, namedQueue, Intrinsics.stringPlus("finished run in ", b0_2.w(namedQueue.backend.clock.nanoTime() - startedNs)));
            }
        }
    }
}
