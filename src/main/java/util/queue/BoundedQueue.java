package util.queue;

import core.Collection2;

/**
 * Elements are typed as Object regardless of T, because the interface extends SimpleQueue<Object>.
 */
public interface BoundedQueue<T> extends Collection2, SimpleQueue<Object> {
    int remainingCapacity();
}
