// Stand-in for the helpers R8 merged into aa.b0_2: Guava's checkState (o) and checkArgument (i),
// and OkHttp's HttpMethod.permitsRequestBody (L).
package aa;

public class b0_2 {
    public static void o(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void i(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static boolean L(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
