// Stand-in for RxJava's CompositeException: several errors of one stream, a bug.
package e8;

public final class a_2 extends RuntimeException {
}
