package h9;

/**
 * Int range with step 1. It is empty whenever first exceeds last, as with the shared l (1..0).
 */
public final class c_2 extends a_2 {

    public static final c_2 l = new c_2(1, 0);

    public c_2(int first, int last) {
        super(first, last, 1);
    }

    public final boolean equals(Object obj) {
        if (obj instanceof c_2) {
            // two empty ranges are equal whatever their bounds
            if (!isEmpty() || !((c_2) obj).isEmpty()) {
                a_2 other = (c_2) obj;
                if (i != other.i || j != other.j) {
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
        return (i * 31) + j;
    }

    public final boolean isEmpty() {
        return i > j;
    }

    public final String toString() {
        return new StringBuilder().append(i).append("..").append(j).toString();
    }
}
