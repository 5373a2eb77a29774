/*
 * Collects one request's outcome as DcRequestTask fills it: headers, body and error-stream lines,
 * any exception, and a responseCode that stays -1 unless a prepare request parsed one.
 */
package app.renvotro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpResponse {
    public Exception exception = null;
    public int responseCode = -1;
    public Map<String, List<String>> headers = new LinkedHashMap<>();
    public final ArrayList<String> body = new ArrayList<>();
    public final ArrayList<String> errors = new ArrayList<>();

    @Override public final String toString() {
        String result = "--- response header\n";
        for (final Map.Entry<String, List<String>> entry : headers.entrySet())
            result = result + String.format("%s=%s\n", entry.getKey(), entry.getValue());
        result = result + "--- response body\n";
        for (final String s : body)
            result += s + "\n";
        // With no error lines this section ends as "--- response errors\n: (nothing)" with no
        // trailing newline.
        result = result + (errors.isEmpty() ? "--- response errors\n: (nothing)" : "--- response errors\n");
        for (final String s : errors)
            result += s + "\n";
        return result;
    }
}
