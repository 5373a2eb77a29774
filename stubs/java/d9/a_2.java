// Stand-in for Kotlin's Function0 (obfuscated as d9.a_2): a() gives the value.
package d9;

public interface a_2<R> {
    R a();
}
