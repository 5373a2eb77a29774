/*
 * Declares four queue operations for element type T: offer, poll, clear and isEmpty.
 */
package util.queue;

public interface SimpleQueue<T> {
    boolean offer(T value);
    T poll();
    void clear();
    boolean isEmpty();
}
