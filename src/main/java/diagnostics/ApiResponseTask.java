/*
 * Times one HTTP request to a remote endpoint on a worker thread and hands the result to
 * DiagnosticsRunner's handler as the stage with arg1 3, the last measurement before the runner
 * fills the dialog.
 */
package diagnostics;

import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApiResponseTask implements Runnable {
    public final DiagnosticsRunner owner;

    public ApiResponseTask(DiagnosticsRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String urlString = "http://api.tvservice.example/v/6/run/categories";
        // The clock starts before the URL is built, so the time covers connection setup and
        // waiting for the status line. Only a 200 response records it; any other status or an
        // exception leaves responseTime at 0.
        long start = System.currentTimeMillis();
        DiagnosticsRunner.DiagnosticsResult.ApiResult result = new DiagnosticsRunner.DiagnosticsResult.ApiResult();
        result.unit = "ms";
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                long finish = System.currentTimeMillis();
                result.responseTime = finish - start;
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Message message = new Message();
        message.arg1 = 3;

        message.obj = result;
        owner.handler.sendMessage(message);
    }
}
