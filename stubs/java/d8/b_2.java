// Stand-in for RxJava's Disposable: b() disposes.
package d8;

public interface b_2 {
    void b();
}
