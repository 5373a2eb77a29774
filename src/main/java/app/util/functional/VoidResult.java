/*
 * A shared INSTANCE stands for no value, and toString prints Kotlin's own name for it.
 */
package app.util.functional;

/** The single value a function returns when it has nothing to return (Kotlin's Unit). */
public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
