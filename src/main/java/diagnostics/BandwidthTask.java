/*
 * Estimates download speed by fetching two files five times each and dividing the device's
 * received bytes by the elapsed time. It then posts both rates to DiagnosticsRunner's handler with
 * arg1 2, which starts the API timing stage.
 */
package diagnostics;

import android.net.TrafficStats;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class BandwidthTask implements Runnable {
    public final DiagnosticsRunner owner;

    public BandwidthTask(DiagnosticsRunner owner) {
        this.owner = owner;
    }

    public static float measureRate(String urlString) {
        long start = System.currentTimeMillis();
        // TrafficStats totals count all traffic on the device, so anything else downloading during
        // the loop raises the measured rate.
        long txStart = TrafficStats.getTotalTxBytes();
        long rxStart = TrafficStats.getTotalRxBytes();
        // Each pass opens a new connection and reads the whole body, so that the counters see the
        // download.
        for (int i = 0; i < 5; ++i) {
            // A failed pass is printed and skipped, but its time still counts in the elapsed
            // total.
            try {
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.connect();
                conn.getResponseCode();
                InputStream body = conn.getInputStream();
                byte[] buffer = new byte[8192];
                while (body.read(buffer) != -1) {
                }
                body.close();
                conn.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        long milliseconds = System.currentTimeMillis() - start;
        long rx = TrafficStats.getTotalRxBytes() - rxStart;
        long tx = TrafficStats.getTotalTxBytes() - txStart;
        // Bytes are divided by seconds and then by 1048576: for example, 52428800 bytes over 10000
        // ms gives 5242880 bytes per second, or 5.0 MB/s.
        double rxBPS = (rx / (milliseconds / 1000.0) / (1024.0 * 1024.0)); // download speed in MB/s
        double txBPS = (tx / (milliseconds / 1000.0) / (1024.0 * 1024.0)); // upload speed in MB/s
        Log.d("m7.k", "testRate() called with: rxBPS = [" + rxBPS + "]");
        Log.d("m7.k", "testRate() called with: txBPS = [" + txBPS + "]");
        // Only the download rate is returned; the upload rate is just logged.
        return (float) rxBPS;
    }

    @Override
    public void run() {
        final DiagnosticsRunner.DiagnosticsListener listener = owner.listener;

        DiagnosticsRunner.DiagnosticsResult.BandwidthResult result = new DiagnosticsRunner.DiagnosticsResult.BandwidthResult();
        result.unit = "MB/s";

        String urlString = "http://client.tvservice.example/downloads/client_setup.exe";
        Log.d("m7.k", "test intra");
        // The two measurements run one after the other on this thread, so the stage lasts as long
        // as ten full downloads.
        result.intra = measureRate(urlString);

        urlString = "https://speed.hetzner.de/100MB.bin";
        Log.d("m7.k", "test inet");
        result.inet = measureRate(urlString);

        Message message = new Message();
        message.arg1 = 2;

        message.obj = result;
        owner.handler.sendMessage(message);
    }
}
