// Stand-in for RxJava's DisposableHelper: f(current, next) validates that a
// subscription arrives once.
package g8;

public final class b_2 {
    /** False, with the error reported, for a null next or a second subscription (which is disposed). */
    public static boolean f(d8.b_2 current, d8.b_2 next) {
        if (next == null) {
            r8.a_2.b(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.b();
            r8.a_2.b(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }
}
