// Stand-in for Kotlin's string templates: the parts joined.
package text;

public final class Strings {
    public static String format(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) text.append(part);
        return text.toString();
    }
}
