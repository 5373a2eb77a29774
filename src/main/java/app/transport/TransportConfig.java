package app.transport;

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

    public TransportConfig(final byte b, final long writeBytes, final int i3, final List<String> list, final List<String> list2, final List<String> list3) {
        this.flags = b;
        this.intervalMs = writeBytes;
        this.pingCount = i3;
        this.pingTargets = list;
        this.probeHosts = list2;
        this.dnsOverrides = list3;
        // Assigned last, so readers never see unset fields.
        TransportConfig.instance = this;
    }
}
