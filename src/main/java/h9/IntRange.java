/*
 * An inclusive int range with step 1, built on IntProgression's first and last. Equality, hashing
 * and emptiness all come from comparing those two bounds, so any range whose first exceeds its
 * last counts as the same empty value.
 */
package h9;

/**
 * Int range with step 1. It is empty whenever first exceeds last, as with the shared EMPTY (1..0).
 */
public final class IntRange extends IntProgression {

    /**
     * Shared empty instance. It equals any other empty range, such as 5..2, and hashes to -1 like
     * all of them.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // two empty ranges are equal whatever their bounds
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntProgression other = (IntRange) obj;
                if (first != other.first || last != other.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        if (isEmpty()) {
            // All empty ranges share one hash, because equals treats them as equal.
            return -1;
        }
        // Example: 2..5 hashes to 2*31+5 = 67.
        return (first * 31) + last;
    }

    /**
     * With a step of 1, first > last means no element. For example 3..3 holds one element and 4..3
     * holds none.
     */
    public final boolean isEmpty() {
        return first > last;
    }

    /**
     * The bounds are printed even for an empty range, so EMPTY prints as 1..0.
     */
    public final String toString() {
        return new StringBuilder().append(first).append("..").append(last).toString();
    }
}
