// Stand-in for Kotlin's IntProgression (obfuscated as h9.a_2): i the first element, j the last one
// reachable from it in whole steps, k the step; iterator() walks them.
package h9;

public class a_2 implements Iterable<Integer> {
    public final int i;
    public final int j;
    public final int k;

    public a_2(int first, int last, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.i = first;
        this.j = lastElement(first, last, step);
        this.k = step;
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
    public u8.IntIterator iterator() {
        return new b_2(i, j, k);
    }
}
