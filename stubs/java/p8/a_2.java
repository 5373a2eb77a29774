// Stand-in for RxJava's AppendOnlyLinkedArrayList with a capacity of 4: a the
// head chunk, b the tail chunk, c the next free slot of the tail; a chunk's last slot links the next.
package p8;

public final class a_2<T> {
    public final Object[] a = new Object[5];
    public Object[] b = a;
    public int c;
}
