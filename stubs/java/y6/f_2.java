// Stand-in for Guava's Ascii: c toLowerCase, d toUpperCase.
package y6;

import java.util.Locale;

public class f_2 {
    public static String c(String text) {
        // Non-ASCII letters change too; Guava's Ascii changes only A–Z.
        return text.toLowerCase(Locale.ROOT);
    }

    public static String d(String text) {
        return text.toUpperCase(Locale.ROOT);
    }
}
