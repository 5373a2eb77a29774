// Stand-in for the Kotlin runtime's Intrinsics (obfuscated as e9.f_2): the null and equality checks the compiled Kotlin calls.
package e9;

public class f_2 {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void c(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void e(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void f(String parameter, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
    }

    public static String k(String prefix, Object value) {
        return prefix + value;
    }

    public static void l(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
