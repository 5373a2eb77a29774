// Stand-in for Gson's JsonSyntaxException (obfuscated as e7.t_2).
package e7;

public class t_2 extends com.google.gson.JsonParseException {
    public t_2(String message) {
        super(message);
    }

    public t_2(Throwable cause) {
        super(cause);
    }
}
