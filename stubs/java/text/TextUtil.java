// Stand-in for Kotlin's String.plus: null is written as "null".
package text;

public final class TextUtil {
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
