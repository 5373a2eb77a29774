// Stand-in for AndroidX's ProcessLifecycleOwner: q the process's owner, n its
// lifecycle, started while any activity of the app is started.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class r_2 implements LifecycleOwner {
    public static final r_2 q = new r_2();
    public final k_2 n = new k_2(this);
    int startedActivities;
    boolean attached;

    @Override
    public k_2 getLifecycle() {
        return n;
    }

    void attach(Application application) {
        if (attached) return;
        attached = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) n.setStarted(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops as soon as the count reaches zero; AndroidX's ProcessLifecycleOwner waits
                // about 700 ms before dispatching stop, so a rotation does not stop and restart
                // it.
                if (--startedActivities == 0) n.setStarted(false);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
