// Stand-in for RxJava's Single.create(source): the source runs on the subscribeOn scheduler (or the
// subscribing thread), its value or error reaches the observer on the observeOn scheduler (or the
// source's thread); blockingGet waits for it.
package reactive;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import b8.g_2;
import b8.j_2;
import m8.a_2;
import observers.ResultObserver;

public final class CreatedSingle {
    final j_2 source;
    final g_2 subscribeScheduler;
    final g_2 observeScheduler;

    public CreatedSingle(j_2 source) {
        this(source, null, null);
    }

    CreatedSingle(j_2 source, g_2 subscribeScheduler, g_2 observeScheduler) {
        this.source = source;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    public CreatedSingle subscribeOn(g_2 scheduler) {
        return new CreatedSingle(source, scheduler, observeScheduler);
    }

    public CreatedSingle observeOn(g_2 scheduler) {
        return new CreatedSingle(source, subscribeScheduler, scheduler);
    }

    public void subscribe(ResultObserver observer) {
        AtomicBoolean disposed = new AtomicBoolean();
        // Disposing only stops delivery, while RxJava also cancels a source that has been
        // scheduled but has not yet run.
        observer.onSubscribe(() -> disposed.set(true));
        Runnable subscription = () -> {
            AtomicBoolean done = new AtomicBoolean();
            a_2.a_3 emitter = new a_2.a_3() {
                @Override
                public void a(Object value) {
                    // A null value is passed on as it is, while RxJava's emitter turns it into a
                    // NullPointerException error.
                    deliver(() -> observer.onSuccess(value));
                }

                @Override
                public void onError(Throwable error) {
                    deliver(() -> observer.onError(error));
                }

                void deliver(Runnable signal) {
                    // A late or post-dispose error is dropped silently, while RxJava sends it to
                    // RxJavaPlugins.onError.
                    if (disposed.get() || !done.compareAndSet(false, true)) return;
                    if (observeScheduler != null) observeScheduler.scheduleDirect(signal);
                    else signal.run();
                }
            };
            try {
                source.b(emitter);
            } catch (RuntimeException e) {
                emitter.onError(e);
            }
        };
        if (subscribeScheduler != null) subscribeScheduler.scheduleDirect(subscription);
        else subscription.run();
    }

    public Object blockingGet() {
        CountDownLatch latch = new CountDownLatch(1);
        Object[] result = new Object[2];
        subscribe(new ResultObserver() {
            @Override
            public void onSubscribe(d8.b_2 disposable) {
            }

            @Override
            public void onSuccess(Object value) {
                result[0] = value;
                latch.countDown();
            }

            @Override
            public void onError(Throwable error) {
                result[1] = error;
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (result[1] != null) {
            // An Error gets wrapped here too, while RxJava's blockingGet rethrows an Error as it
            // is.
            throw result[1] instanceof RuntimeException ? (RuntimeException) result[1] : new RuntimeException((Throwable) result[1]);
        }
        return result[0];
    }
}
