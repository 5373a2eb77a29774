// Stand-in for RxJavaPlugins: b(error) reports an error no one took, as the
// app's SchedulerUtils does it.
package r8;

public final class a_2 {
    public static void b(Throwable error) {
        app.async.SchedulerUtils.reportUncaught(error);
    }
}
