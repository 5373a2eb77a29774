// Stand-in for Gson's MalformedJsonException (obfuscated as l7.c_2).
package l7;

public class c_2 extends java.io.IOException {
    public c_2(String message) {
        super(message);
    }
}
