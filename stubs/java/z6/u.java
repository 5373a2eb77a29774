// Stand-in for Guava's ImmutableList: an unmodifiable list whose list iterator is z6.a_2.
package z6;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class u<E> extends AbstractList<E> {
    final Object[] items;

    u(Object[] items) {
        this.items = items;
    }

    public static <E> u<E> of(List<? extends E> list) {
        // Null elements are kept; Guava's copyOf throws on them.
        return list.isEmpty() ? i0_2.m() : new u<>(list.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public a_2<E> listIterator(int index) {
        return new a_2<>((java.util.ListIterator<E>) Arrays.asList(items).listIterator(index));
    }
}
