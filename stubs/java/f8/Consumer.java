// Stand-in for RxJava's Consumer: accept(value).
package f8;

public interface Consumer<T> {
    void accept(T value);
}
