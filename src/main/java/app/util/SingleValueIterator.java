/*
 * Yields its one value, which may be null, exactly once; hasNext turns false after the first next,
 * and any later next throws NoSuchElementException.
 */
package app.util;

import java.util.NoSuchElementException;

// This class implements iterators that contain a single value.
public final class SingleValueIterator extends BaseIterator<Object> {
    /**
     * Starts false; next sets it and nothing resets it.
     */
    public boolean consumed;
    public final Object value;

    public SingleValueIterator(Object value) {
        super();
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (consumed)
            throw new NoSuchElementException();
        consumed = true;
        return value;
    }
}
