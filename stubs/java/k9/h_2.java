// Stand-in for Kotlin's StringsKt.equals(ignoreCase = true) (obfuscated as k9.h_2).
package k9;

public class h_2 {
    public static boolean V(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
