// Stand-in for RxJava's Observer: a(d) onSubscribe, e(t) onNext, onError, c() onComplete.
package b8;

public interface f_2<T> {
    void a(d8.b_2 disposable);

    void e(T value);

    void onError(Throwable error);

    void c();
}
