package app.transport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport test settings. Constructing one publishes it as the shared instance and replaces the
 * previous one.
 */
public final class TransportConfig {

    public static final Object LOCK = new Object();

    /**
     * volatile so tasks on other threads see a replaced or cleared config.
     */
    public static volatile TransportConfig instance;

    /**
     * Bit mask read by the probe tasks; 0 stops TransportTestTask.
     */
    public final byte flags;
    public final long intervalMs;
    public final int pingCount;
    public final List<String> pingTargets;
    public final List<String> probeHosts;
    public final List<String> dnsOverrides;

    public TransportConfig(final byte flags, final long intervalMs, final int pingCount, final List<String> pingTargets, final List<String> probeHosts, final List<String> dnsOverrides) {
        this.flags = flags;
        this.intervalMs = intervalMs;
        this.pingCount = pingCount;
        this.pingTargets = pingTargets;
        this.probeHosts = probeHosts;
        this.dnsOverrides = dnsOverrides;
        // Assigned last, so readers never see unset fields.
        TransportConfig.instance = this;
    }

    /**
     * The config's flags (1 reference pings, 2 host pings, 4 DNS tests), the interval between ping
     * rounds, the pings per target, the reference IPs, the hosts to resolve and the reference DNS
     * servers. It becomes the shared config.
     */
    public static TransportConfig fromJson(JSONObject json) throws JSONException {
        return new TransportConfig((byte) json.getInt("flags"), json.getLong("interval_ms"), json.getInt("ping_count"),
                strings(json.getJSONArray("ping_targets")), strings(json.getJSONArray("probe_hosts")), strings(json.getJSONArray("dns_servers")));
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }
}
