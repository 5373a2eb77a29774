/*
 * Combines b_2 with a SimpleQueue of Object and adds a query for remaining capacity.
 */
package util.queue;

import d8.b_2;

public interface BoundedQueue<T> extends b_2, SimpleQueue<Object> {
    int remainingCapacity();
}
