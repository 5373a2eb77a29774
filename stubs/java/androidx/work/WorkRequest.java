// Stand-in for WorkManager's WorkRequest: the worker class, its id and tags;
// Builder is its builder.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final Class<? extends ListenableWorker> workerClass;
    public final Set<String> tags;

    protected WorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.tags = new LinkedHashSet<>(builder.tags);
    }

    /**
     * Keeps only worker class and tags; WorkManager's also sets input data, constraints, delays,
     * backoff.
     */
    public abstract static class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final Set<String> tags = new LinkedHashSet<>();

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public abstract WorkRequest build();
    }
}
