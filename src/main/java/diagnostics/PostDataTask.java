/*
 * Sends a PostPayload as a form-encoded POST on a worker thread and logs the reply. Failures are
 * only printed, and nothing reports back to the caller.
 */
package diagnostics;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class PostDataTask implements Runnable {

    public final PostPayload owner;

    public PostDataTask(PostPayload owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // Prepare http connection
            URL url = new URL("http://diag.tvservice.example/v/2/post/index");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The 10 s read timeout and 15 s connect timeout limit how long this thread can block
            // on an unresponsive server.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            // Write post data
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            String postData = PostPayload.buildPostData(owner);
            writer.write(postData);
            writer.flush();
            writer.close();
            os.close();

            // The connection is already open from getOutputStream, so this connect() has no
            // further effect.
            conn.connect();
            // Reading the reply waits for the server, so duration covers writing the body and
            // receiving the whole response.
            String responseBody = PostPayload.readResponse(owner, conn);
            long duration = System.currentTimeMillis() - start;
            // getResponseCode returns the status that was already received while reading the body.
            Log.d("m7.f", String.format("send.run: sent success. duration = %d, code = %d", duration, conn.getResponseCode()));
            Log.d("m7.f", "run responseBody: " + responseBody);
            conn.disconnect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
