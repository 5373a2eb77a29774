/*
 * Immutable pair with value equality: two pairs are equal when both parts match by the null-safe
 * Intrinsics.areEqual, and toString gives "(a, b)".
 */
package app.util.functional;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Pair2<A, B> implements Serializable {

    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores type arguments, so pairs with different declared types but equal
        // parts are equal.
        if (!(o instanceof Pair2)) return false;
        Pair2<?, ?> oPair2 = (Pair2<?, ?>)o;
        if (!Intrinsics.areEqual(first, oPair2.first)) return false;
        if (!Intrinsics.areEqual(second, oPair2.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null part counts as 0; for example, part hashes 2 and 3 give 2 * 31 + 3 = 65.
        return (first == null ? 0 : first.hashCode()) * 31 +
                (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

}
