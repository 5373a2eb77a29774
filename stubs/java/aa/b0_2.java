// Stand-in for the helpers gathered in aa.b0_2: Guava's checkState (o) and checkArgument (i),
// OkHttp's HttpMethod.permitsRequestBody (L), and its task log line (b) with a duration (w).
package aa;

public class b0_2 {
    public static void o(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void i(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static boolean L(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    /** A task's log line at FINE: its queue, the message, the task. */
    public static void b(app.scheduler.NamedTask task, app.scheduler.NamedQueue queue, String message) {
        app.scheduler.TaskQueue.logger.fine(queue.name + " " + message + ": " + task.name);
    }

    /** A duration in nanoseconds as milliseconds. */
    public static String w(long nanos) {
        // Always truncated, unpadded milliseconds; OkHttp's formatDuration rounds, picks s, ms or
        // µs, and pads.
        return String.format(java.util.Locale.US, "%d ms", nanos / 1_000_000);
    }
}
