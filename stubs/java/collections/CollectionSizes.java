// Stand-in for Kotlin's collectionSizeOrDefault(10).
package collections;

import java.util.Collection;

public final class CollectionSizes {
    public static int sizeOf(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
