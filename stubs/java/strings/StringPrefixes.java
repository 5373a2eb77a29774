// Stand-in for Kotlin's String.startsWith.
package strings;

public final class StringPrefixes {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
