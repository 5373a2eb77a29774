// Stand-in for Guava's UnmodifiableListIterator.
package z6;

import java.util.ListIterator;

/**
 * Unlike Guava's abstract UnmodifiableListIterator, this stub is concrete and forwards every read
 * to the iterator it wraps.
 */
public class a_2<E> implements ListIterator<E> {
    final ListIterator<E> delegate;

    a_2(ListIterator<E> delegate) {
        this.delegate = delegate;
    }

    public boolean hasNext() { return delegate.hasNext(); }
    public E next() { return delegate.next(); }
    public boolean hasPrevious() { return delegate.hasPrevious(); }
    public E previous() { return delegate.previous(); }
    public int nextIndex() { return delegate.nextIndex(); }
    public int previousIndex() { return delegate.previousIndex(); }
    public void remove() { throw new UnsupportedOperationException(); }
    public void set(E o) { throw new UnsupportedOperationException(); }
    public void add(E o) { throw new UnsupportedOperationException(); }
}
