// Stand-in for Kotlin's StringsKt (obfuscated as k9.l_2).
package k9;

public class l_2 {
    public static boolean d0(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }
}
