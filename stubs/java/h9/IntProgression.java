// Stand-in for Kotlin's IntProgression: first, the last element reachable from it in whole steps,
// and the step; iterator() walks them.
package h9;

public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = first;
        this.last = lastElement(first, last, step);
        this.step = step;
    }

    static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    /** The last element of first, first + step, ... that does not pass last. */
    static int lastElement(int first, int last, int step) {
        if (step > 0) return first >= last ? last : last - mod(mod(last, step) - mod(first, step), step);
        return first <= last ? last : last + mod(mod(first, -step) - mod(last, -step), -step);
    }

    @Override
    public kotlin.collections.IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
