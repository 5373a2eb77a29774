/*
 * Fetches the debug report from a local HTTP service on a worker thread and parses it with
 * DebugInfoParser. It always sends exactly one DebugInfo to the parser's handler, falling back to
 * the default values on any failure.
 */
package diagnostics;

import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DebugInfoTask implements Runnable {
    public final DebugInfoParser owner;

    public DebugInfoTask(DebugInfoParser owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DebugInfoParser.DebugInfo result = new DebugInfoParser.DebugInfo();
        try {
            URL url = new URL("http://127.0.0.1:33000/debugInfo");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            // getInputStream throws IOException for a status of 400 or above, so such responses
            // end up in the catch below and report the default result.
            Log.d("m7.d", "connection.getContent().toString: " + conn.getInputStream());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks, so the XML is joined into a single line before
                // parsing.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                System.out.println(stringBuilder);

                DebugInfoParser.DebugInfo parsed = DebugInfoParser.parseDebugInfo(stringBuilder.toString());
                // A null from the parser keeps the default result rather than sending null, which
                // the handler would dereference.
                if (parsed != null) {
                    result = parsed;
                }
            }
            conn.disconnect();
        } catch (IOException e) {
            // The default result is reported when the local service is unreachable
        }

        Message message = new Message();
        message.obj = result;

        owner.handler.sendMessage(message);
    }
}
