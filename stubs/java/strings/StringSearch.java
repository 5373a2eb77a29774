// Stand-in for Kotlin's CharSequence.contains.
package strings;

public final class StringSearch {
    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }
}
