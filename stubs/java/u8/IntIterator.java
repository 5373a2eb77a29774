// Stand-in for Kotlin's IntIterator (u8.IntIterator): an iterator of ints without boxing, nextInt().
package u8;

import java.util.Iterator;

public abstract class IntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
