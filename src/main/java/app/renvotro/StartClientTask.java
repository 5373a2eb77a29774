/*
 * Makes sure the local client runs before a request and reports the prepared response to a
 * progress listener. runBeforeRequest, called by DcRequestTask on the background thread, reuses a
 * client it finds running but not yet marked, or otherwise kills any running client and launches a
 * new one, then waits for it in ps. onPostExecute runs on the UI thread with the response or null.
 */
package app.renvotro;

import android.content.Context;
import android.util.Log;

import app.update.VideoPlayerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class StartClientTask extends DcRequestTask {
    public final RenvoTroController manager;
    public final int retries;
    public final RenvoTroController.ProgressListener listener;
    public final Map params;

    public StartClientTask(RenvoTroController manager, String url, VideoPlayerFragment listener) {
        // 11000 ms read timeout.
        super(url, 11000);
        this.manager = manager;
        this.retries = 3;
        this.listener = listener;
        params = null;
    }

    @Override public final void runBeforeRequest() throws InterruptedException {
        final RenvoTroController manager = this.manager;
        final Context context = manager.context;
        boolean clientRunning = manager.clientRunning;
        startClient:
        {
            if (isClientRunning()) {
                Log.d("a", "startRenvoTro: clientIsRunning");
                // A running client the controller has not marked is adopted without restart; the
                // flag is set below.
                if (!clientRunning)
                    break startClient;
                Log.d("a", "startRenvoTro: stop client");
                final ArrayList<Integer> pids = new ArrayList<>(2);
                final String grep = String.format("ps | grep \"%s\"", "dc_client");
                final ArrayList<String> rows = ShellUtil.execute(grep, true).outputLines;
                if (!rows.isEmpty()) {
                    for (final String row : rows) {
                        // The second whitespace-separated ps column is taken as the PID, e.g.
                        // "root 1234 1 ..." yields 1234; unparsable values are logged and skipped.
                        final String[] cols = row.split("\\s+");
                        final String pidString = cols[1];
                        try {
                            pids.add(Integer.parseInt(pidString));
                        } catch (NumberFormatException e) {
                            Log.e("a", "getClientPids: ", e);
                        }
                    }
                    if (pids.size() > 1)
                        Log.e("a", "getClientPids: there are more than 1 dc client");
                }
                for (final int pid : pids) {
                    Log.d("a", "pid: " + pid);
                    if (pid > 0) {
                        // Sends signal 15 to each PID; it waits for the kill command but not for
                        // the client to exit.
                        String command = String.format(Locale.US, "kill -15 %d", pid);
                        Log.d("a", "stopClient: " + ShellUtil.execute(command, true).toString());
                    }
                }
            }
            // Without a context, the client binary is looked for under /sdcard.
            final String dataDirPath = context == null ? "/sdcard" : context.getFilesDir().getAbsolutePath();
            // The HTTP port 33000 must match the port in RenvoTroController.buildUrl. The client's
            // output is discarded.
            String command = String.format(Locale.US, "%s -httpport %d -tcpport %d -udpport %d > %s",
                    new File(dataDirPath, "dc_client").getAbsolutePath(), 33000, 33001, 33002, "/dev/null");
            // readOutput false makes this return without waiting for the client process.
            Log.d("a", ShellUtil.execute(command, false).toString());
            final int CLIENT_LOAD_MAX = 500;
            final int CLIENT_LOAD_INTERVAL = 50;
            int wait = CLIENT_LOAD_MAX;
            // Up to 10 checks 50 ms apart; wait stays above 0 only when a check succeeded, and the
            // final check below covers the last sleep.
            for (; wait > 0; wait -= CLIENT_LOAD_INTERVAL) {
                if (isClientRunning())
                    break;
                Thread.sleep(CLIENT_LOAD_INTERVAL);
            }
            if (wait > 0 || isClientRunning()) {
                Log.v("a", "client now running, will wait 1 sec to let it set up");
                // Pauses 2000 ms so the client can set up before the first request.
                Thread.sleep(2000);
            } else
                Log.e("a", String.format(Locale.US, "failed to start client in %d ms", CLIENT_LOAD_MAX));
        }
        // Reached on every path, including a failed start.
        if (!manager.clientRunning)
            manager.clientRunning = true;
    }

    @Override public final void onPostExecute(HttpResponse response) {
        // Null means interruption or exhausted retries, and nothing is reported; otherwise
        // responseCode is logged as the sources count and the listener is notified.
        if (response != null) {
            if (response.responseCode < 0 && retries <= 0)
                Log.e("a", String.format("failed to connect to dc-client in %d retries", 3));
            final RenvoTroController manager = this.manager;
            Log.i("a", String.format(Locale.US, "now playing %s, sources count = %d", manager.requestInfo.path,
                    response.responseCode));
            listener.onUpdate();
        }
    }
}
