/*
 * Walks an int progression from first toward last by step, yielding values through nextInt until
 * the value equal to last has been returned.
 */
package h9;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

    // step between elements
    public final int step;
    // last element of the progression
    public final int finalElement;
    // whether elements remain
    public boolean hasNext;
    // element returned by the next call
    public int next;

    /**
     * A positive step needs first <= last, and any other step needs first >= last; otherwise the
     * progression starts empty. For example, (3, 1, 1) is empty, while (5, 1, -2) gives 5, 3, 1.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = true;
        if (step > 0) {
            if (first > last) {
                z = false;
            }
        } else {
            if (first < last) {
                z = false;
            }
        }
        hasNext = z;
        // An empty progression parks next on last, so a stray nextInt sees next == finalElement with
        // hasNext false and throws.
        this.next = !z ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final int nextInt() {
        int value = next;
        // Only an exact hit on finalElement ends the iteration, so last must be first plus whole steps.
        // Example: 1, 7, step 3 gives 1, 4, 7.
        if (value == finalElement) {
            // A call after the end finds next still equal to last with hasNext false, so it
            // throws.
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
