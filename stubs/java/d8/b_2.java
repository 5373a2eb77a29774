// Stand-in for RxJava's Disposable (obfuscated as d8.b_2): b() disposes.
package d8;

public interface b_2 {
    void b();
}
