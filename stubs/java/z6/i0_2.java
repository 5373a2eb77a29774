// Stand-in for Guava's RegularImmutableList; m is the empty list.
package z6;

public class i0_2<E> extends u<E> {
    public static final i0_2<Object> m = new i0_2<>(new Object[0]);

    i0_2(Object[] items) {
        super(items);
    }

    @SuppressWarnings("unchecked")
    static <E> u<E> m() {
        return (u<E>) m;
    }
}
