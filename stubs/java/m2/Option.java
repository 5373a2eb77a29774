// Stand-in for Glide's Option: a named decoding setting.
package m2;

public final class Option<T> {
    public final String key;

    public Option(String key) {
        this.key = key;
    }
}
