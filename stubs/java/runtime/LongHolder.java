// Stand-in for Kotlin's Ref.LongRef: a long a lambda can change.
package runtime;

public final class LongHolder {
    public long value;
}
