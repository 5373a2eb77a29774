// Stand-in for RxJava's Action: run(), doing nothing unless given a body.
package f8;

public interface a_2 {
    default void run() {
    }
}
