/*
 * Asks an update server for a config by sending the device's SDK level, manufacturer and model as
 * query parameters, then parses the JSON answer with Gson. loadUpdateConfig wraps the blocking
 * fetch in a CreatedSingle. The constructor also stores the URL in a static field, so
 * isServerReachable reports false until one repository has been built.
 */
package api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import info.zalvirex.smartbtv.R;
import info.zalvirex.smartbtv.repository.rest.models.rest.UpdateAppConfig;
import reactive.CreatedSingle;

/**
 * Asks the update server (the update_server_url resource) for the newest version for this
 * device: GET with the SDK level, manufacturer and model, answered with an UpdateAppConfig in JSON.
 */
public final class UpdateRepository {
    /**
     * Written by every constructor and read by isServerReachable on any thread; the latest
     * repository built wins.
     */
    static volatile String serverUrl;
    final String url;

    public UpdateRepository(Context context) {
        url = serverUrl = context.getString(R.string.update_server_url);
    }

    public CreatedSingle loadUpdateConfig(int sdkInt, String manufacturer, String model) {
        return new CreatedSingle(emitter -> {
            try {
                emitter.a(fetch(sdkInt, manufacturer, model));
            } catch (IOException | RuntimeException e) {
                // Runtime failures such as a Gson JsonSyntaxException end up here along with the
                // I/O ones.
                emitter.onError(e);
            }
        });
    }

    UpdateAppConfig fetch(int sdkInt, String manufacturer, String model) throws IOException {
        // The builder encodes each value and appends it to any query the resource URL already has;
        // for SDK 30 the query gains sdk=30, then manufacturer and model.
        Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("sdk", String.valueOf(sdkInt))
                .appendQueryParameter("manufacturer", manufacturer).appendQueryParameter("model", model).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            // Any code but 200 becomes an IOException naming the code and the URI.
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " from " + uri);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                UpdateAppConfig config = new Gson().fromJson(reader, UpdateAppConfig.class);
                // Gson returns null for a body with no JSON value, so an empty 200 reply fails
                // here.
                if (config == null) throw new IOException("Empty update config from " + uri);
                return config;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Whether the update server last asked accepts a connection. */
    public static boolean isServerReachable() {
        try {
            URL server = new URL(serverUrl);
            try (Socket socket = new Socket()) {
                // A URL without an explicit port gives -1, so the scheme default is used, e.g. 443
                // for https; the connect waits at most 3000 ms.
                socket.connect(new InetSocketAddress(server.getHost(), server.getPort() != -1 ? server.getPort() : server.getDefaultPort()), 3000);
                return true;
            }
        } catch (IOException | RuntimeException e) {
            // A null or malformed serverUrl also lands here, so every failure comes back as false.
            return false;
        }
    }
}
