package h9;

import java.util.NoSuchElementException;

import u8.IntIterator;

public final class b_2 extends IntIterator {

    // step between elements
    public final int i;
    // last element of the progression
    public final int j;
    // whether elements remain
    public boolean k;
    // element returned by the next call
    public int l;

    public b_2(int first, int last, int step) {
        this.i = step;
        this.j = last;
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
        k = z;
        // An empty progression parks l on last, so a stray nextInt sees l == j with k false and
        // throws.
        this.l = !z ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return k;
    }

    @Override
    public final int nextInt() {
        int value = l;
        // Only an exact hit on j ends the iteration, so last must be first plus whole steps.
        // Example: 1, 7, step 3 gives 1, 4, 7.
        if (value == j) {
            if (!k) {
                throw new NoSuchElementException();
            }
            k = false;
        } else {
            l += i;
        }
        return value;
    }
}
