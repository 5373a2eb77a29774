/*
 * Holds a mac string and the key-value report that the diagnostics handlers gather, and turns them
 * into the form body that PostDataTask sends.
 */
package diagnostics;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class PostPayload {
    public static final int DEFAULT = 0;
    public String mac;
    public final HashMap<String, String> params = new HashMap<String, String>();

    public static String buildPostData(PostPayload payload) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        // mac is written as is, not URL-encoded, and a null mac gives an empty value.
        result.append("mac=");
        if (payload.mac != null) {
            result.append(payload.mac);
        }
        result.append('&');

        StringBuilder infoSb = new StringBuilder();
        boolean first = true;
        // HashMap order is unspecified, so the order of lines in info can differ between runs.
        for (Map.Entry<String, String> kv : payload.params.entrySet()) {
            if (first) {
                first = false;
            } else {
                infoSb.append("\n");
            }

            infoSb.append(kv.getKey());
            infoSb.append("=");
            if (kv.getValue() != null) {
                infoSb.append(kv.getValue());
            }
        }

        result.append("info=");
        // All pairs are joined with newlines into one value and encoded together: mac "aa" and
        // CPU="12 5" give "mac=aa&info=CPU%3D12+5", and an empty map gives "info=".
        result.append(URLEncoder.encode(infoSb.toString(), "UTF-8"));

        Log.d("m7.f", "getPostDataString: " + result.toString());
        return result.toString();
    }

    public static String readResponse(PostPayload payload, HttpURLConnection conn) throws IOException {
        StringBuilder responseBody = new StringBuilder();
        InputStreamReader streamReader = new InputStreamReader((InputStream) conn.getContent());
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // Each line gets a trailing newline, so a non-empty body always ends with one.
            responseBody = responseBody.append(line + "\n");
        }
        bufferedReader.close();

        return responseBody.toString();
    }
}
