// Stand-in for RxJava's SingleCreate as far as its Emitter (a_3: a(value)
// onSuccess, onError) is named.
package m8;

public class a_2 {
    public interface a_3 {
        void a(Object value);

        void onError(Throwable error);
    }
}
