/*
 * Converts a 1-based kind to a 0-based index. For example, kind 1 gives 0 and kind 3 gives 2, with
 * no bounds check.
 */
package util;

/** The position (0-based) of a 1-based transport test target kind among the kinds. */
public final class TextUtil {
    public static int getGeneration(int kind) {
        return kind - 1;
    }
}
