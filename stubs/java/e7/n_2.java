// Stand-in for Gson's JsonIOException (obfuscated as e7.n_2).
package e7;

public class n_2 extends com.google.gson.JsonParseException {
    public n_2(String message) {
        super(message);
    }

    public n_2(Throwable cause) {
        super(cause);
    }
}
