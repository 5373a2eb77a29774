// Stand-in for WorkManager's WorkRequest: the worker class, its id and tags;
// a_2 is its builder (c the tags, a() build).
package n1;

import androidx.work.ListenableWorker;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class p_2 {
    public final UUID id = UUID.randomUUID();
    public final Class<? extends ListenableWorker> workerClass;
    public final Set<String> tags;

    protected p_2(a_2 builder) {
        this.workerClass = builder.workerClass;
        this.tags = new LinkedHashSet<>(builder.c);
    }

    public abstract static class a_2 {
        final Class<? extends ListenableWorker> workerClass;
        public final Set<String> c = new LinkedHashSet<>();

        protected a_2(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            c.add(workerClass.getName());
        }

        public abstract p_2 a();
    }
}
