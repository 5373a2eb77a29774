// Stand-in for the Kotlin stdlib helpers that R8 merged into androidx.lifecycle.d0_2:
// listOf, mapCapacity, closeFinally, the first regex match, and the uninitialized-value marker.
package androidx.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class d0_2 {
    public static final Object X = new Object();

    public static <T> List<T> D(T[] items) {
        return Arrays.asList(items);
    }

    public static int E(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1f);
    }

    public static String H(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public static void q(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            if (cause != null) cause.addSuppressed(e);
        }
    }
}
