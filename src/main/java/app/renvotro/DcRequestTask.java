/*
 * Runs one HTTP GET against the local client on a background thread and returns the collected
 * lines, headers and any exception as an HttpResponse. A URL without "/prepare" gets exactly one
 * attempt and returns its response whatever happened. A prepare URL is retried until the first
 * body line parses to a positive integer, which becomes responseCode. The runBeforeRequest hook
 * runs at the start of each retry round; StartClientTask overrides it to start the client.
 */
package app.renvotro;

import android.os.AsyncTask;
import android.util.Log;

import java.io.EOFException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DcRequestTask extends AsyncTask<Void, Void, HttpResponse> {
    /**
     * Milliseconds passed to setReadTimeout; the constructor always replaces the 10000 default.
     */
    public int readTimeout = 10000;
    public final String url;

    public DcRequestTask(String url, int readTimeout) {
        this.readTimeout = readTimeout;
        this.url = url;
    }

    @Override
    public final HttpResponse doInBackground(Void... params) {
        // Up to 3 rounds, each calling runBeforeRequest and then making up to 5 prepare attempts 2
        // s apart, so a prepare URL gets at most 15 requests before null is returned.
        for (int errorCount = 0; errorCount < 3; errorCount++) {
            try {
                runBeforeRequest();
                int readTries = 0;
                final int maxReadRetries = 5;
                while (readTries < maxReadRetries) {
                    Log.d("a", "doInBackground: try get response from dc");
                    final http.RequestConfig requestConfig = new http.RequestConfig();
                    requestConfig.readTimeout = readTimeout;
                    final String url = this.url;
                    Log.i("b", "making request: " + url);
                    final HttpResponse response = new HttpResponse();
                    try {
                        // Failures in opening, connecting or reading are stored in
                        // response.exception instead of being thrown, so a response object is
                        // still produced.
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setReadTimeout(requestConfig.readTimeout);
                        connection.setConnectTimeout(15000);
                        connection.setRequestMethod("GET");
                        connection.setDoInput(true);
                        connection.connect();
                        try {
                            response.headers = connection.getHeaderFields();
                            // The body is read before the error stream, which an error status
                            // fills. An EOFException keeps whatever lines were already read.
                            try {
                                http.RequestConfig.readLines(connection.getInputStream(), response.body);
                            } finally {
                                http.RequestConfig.readLines(connection.getErrorStream(), response.errors);
                            }
                        } catch (EOFException e) {
                            Log.d("b", "execute " + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        response.exception = e;
                        Log.e("b", "", e);
                    }
                    final boolean isPrepareRequest = url.contains("/prepare");
                    if (!isPrepareRequest) {
                        return response;
                    }
                    int responseCode = -1;
                    // Example: a first body line of "3" sets responseCode 3 and returns; "0",
                    // "abc", an empty body or a stored exception leave -1, which sleeps and
                    // retries.
                    if (response.exception == null && response.body != null && !response.body.isEmpty()) {
                        try {
                            responseCode = Integer.parseInt(response.body.get(0));
                            response.responseCode = responseCode;
                        } catch (NumberFormatException e) {
                            Log.e("a", "prepare returned bad value (not an integer): " + response.body.get(0), e);
                        }
                        Log.v("a", "prepare returned: " + responseCode);
                    } else {
                        Log.e("a", "prepare body is empty");
                    }
                    if (responseCode > 0) {
                        return response;
                    } else {
                        Thread.sleep(2000);
                        readTries++;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt during runBeforeRequest or the sleep ends the task with null, so
                // onPostExecute must accept null.
                return null;
            }
        }

        return null;
    }

    /**
     * Default no-op hook, run on the background thread before each round of attempts.
     */
    public void runBeforeRequest() throws InterruptedException {
    }

    public static boolean isClientRunning() {
        final String command = String.format("ps | grep \"%s\"", "dc_client");
        final ShellUtil.CommandResult result = ShellUtil.execute(command, true);
        Log.d("a", result.toString());
        // Any output line from the ps and grep pipeline counts as the client running.
        return !result.outputLines.isEmpty();
    }
}
