/*
 * Marks a failed outcome by wrapping its throwable in a Failure object; exceptionOrNull separates
 * failures from other values by type alone.
 */
package app.util.functional;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {

    /**
     * Returns the wrapped throwable for a Failure and null for any other object, null included.
     */
    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Two Failures are equal when their throwables match by Intrinsics.areEqual.
            return other instanceof Failure && Intrinsics.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }

    }

}
