// Stand-in for RxJava's Consumer (obfuscated as f8.Consumer): accept(value).
package f8;

public interface Consumer<T> {
    void accept(T value);
}
