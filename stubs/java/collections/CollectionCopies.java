// Stand-in for Kotlin's Iterable.toList(): an unmodifiable copy.
package collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionCopies {
    public static <T> List<T> toList(Iterable<T> items) {
        List<T> copy = new ArrayList<>();
        for (T item : items) copy.add(item);
        return Collections.unmodifiableList(copy);
    }
}
