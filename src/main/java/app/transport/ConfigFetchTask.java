/*
 * Downloads the transport test configuration for one service id on a background thread and
 * installs it as TransportConfig.instance. All work after the cancel check runs under
 * TransportConfig.LOCK. TransportTestTask holds the same lock while it checks the config and runs
 * a probe round, so a refresh lands between rounds.
 */
package app.transport;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import util.SdkLog;

public final class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
    public final String serviceId;

    public ConfigFetchTask(final String str) {
        this.serviceId = str;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Void doInBackground(final Void... params) {
        if (isCancelled()) {
            return null;
        }

        synchronized (TransportConfig.LOCK) {
            // The shared HTTP client is created on first use, and creating it under the lock keeps
            // two tasks from each making one.
            if (SdkGlobals.httpClient == null) {
                SdkGlobals.httpClient = new o1.MutablePair(options.LogLevel.DEFAULT, new http.HttpClient());
            }

            http.Response response = ((http.HttpClient) SdkGlobals.httpClient.second).get("https://api.nimbus.example/metrics/1/service/transport?v=2&svcid=" + serviceId, Collections.<String, String>emptyMap());

            try {
                JSONObject json = null;

                if (response.body != null) {
                    try {
                        json = new JSONObject(new String((byte[]) response.body, "UTF-8"));
                    } catch (UnsupportedEncodingException | JSONException ignored) {
                        // an unreadable body leaves the config null
                    }
                }

                // A null body or unreadable JSON leaves json null, so fromJson throws
                // NullPointerException. That and a missing key both reach the catch, which clears
                // the config so TransportTestTask ends its loop.
                TransportConfig.fromJson(json);
            } catch (JSONException | NullPointerException e) {
                SdkLog.logError("Nimbus", "Error parsing Transport Test Config: ", e);
                TransportConfig.instance = null;
            }
        }

        return null;
    }
}
