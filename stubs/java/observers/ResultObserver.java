// Stand-in for RxJava's SingleObserver.
package observers;

public interface ResultObserver {
    void onSubscribe(d8.b_2 disposable);

    void onSuccess(Object value);

    void onError(Throwable error);
}
