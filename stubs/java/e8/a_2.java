// Stand-in for RxJava's CompositeException (obfuscated as e8.a_2): several errors of one stream, a bug.
package e8;

public final class a_2 extends RuntimeException {
}
