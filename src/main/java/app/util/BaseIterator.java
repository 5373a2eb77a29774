/*
 * Subclasses supply hasNext and next; remove is final, so no subclass can make removal work.
 */
package app.util;

import java.util.Iterator;

/** A read-only iterator: subclasses give hasNext and next, and nothing can be removed through it. */
public abstract class BaseIterator<T> implements Iterator<T> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
