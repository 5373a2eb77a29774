package androidx.activity;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.transport.TransportConfig;

/** Helpers R8 merged here: y finds a view below a root, P reads the transport test config. */
public final class j_2 {
    public static View y(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The config's flags (1 reference pings, 2 host pings, 4 DNS tests), the interval between ping
     * rounds, the pings per target, the reference IPs, the hosts to resolve and the reference DNS
     * servers. It becomes the shared config.
     */
    public static TransportConfig P(JSONObject json) throws JSONException {
        return new TransportConfig((byte) json.getInt("flags"), json.getLong("interval_ms"), json.getInt("ping_count"),
                strings(json.getJSONArray("ping_targets")), strings(json.getJSONArray("probe_hosts")), strings(json.getJSONArray("dns_servers")));
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }
}
