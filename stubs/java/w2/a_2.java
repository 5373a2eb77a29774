// Stand-in for Glide's NoTransition: a the instance.
package w2;

public final class a_2 {
    public static final a_2 a = new a_2();
}
