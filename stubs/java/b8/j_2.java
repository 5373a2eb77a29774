// Stand-in for RxJava's SingleOnSubscribe: b(emitter) produces the one value.
package b8;

public interface j_2 {
    void b(m8.a_2.a_3 emitter);
}
