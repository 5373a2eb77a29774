// Stand-in for RxJava's NotificationLite: COMPLETE, b_2 an error (i), a_2 a
// disposable, as they are queued among a stream's values.
package p8;

public enum c_2 {
    COMPLETE;

    public static final class b_2 {
        public final Throwable i;

        public b_2(Throwable error) {
            this.i = error;
        }
    }

    public static final class a_2 {
        public final d8.b_2 i;

        public a_2(d8.b_2 disposable) {
            this.i = disposable;
        }
    }
}
