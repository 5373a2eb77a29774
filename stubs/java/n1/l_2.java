// Stand-in for WorkManager's OneTimeWorkRequest and its Builder (a_2).
package n1;

import androidx.work.ListenableWorker;

public final class l_2 extends p_2 {
    l_2(a_2 builder) {
        super(builder);
    }

    public static final class a_2 extends p_2.a_2 {
        public a_2(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public l_2 a() {
            return new l_2(this);
        }
    }
}
