// Stand-in for Kotlin's addAll(Iterable): appends the source's items to the destination.
package collections;

import java.util.Collection;

public final class CollectionAppends {
    public static <T> boolean appendAll(Iterable<? extends T> source, Collection<T> destination) {
        boolean changed = false;
        for (T item : source) changed |= destination.add(item);
        return changed;
    }
}
