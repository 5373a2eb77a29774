// Stand-in for RxJava's Action (obfuscated as f8.a_2): run(), doing nothing unless given a body.
package f8;

public interface a_2 {
    default void run() {
    }
}
