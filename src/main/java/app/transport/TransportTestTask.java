/*
 * Runs the transport tests for one host in a given mode. It makes one pass of DNS lookups against
 * the device's and the config's reference DNS servers, then repeats ping rounds through
 * NetworkProbe.runProbes. Between rounds it sleeps for the config's interval. It rereads
 * TransportConfig.instance each time, so a refresh or clearing by ConfigFetchTask takes effect on
 * the next round. Mode 2 skips the DNS pass and runs at most one ping round.
 */
package app.transport;

import android.os.AsyncTask;

import util.SdkLog;

public final class TransportTestTask extends AsyncTask<Void, Void, Void> {
    public final String host;
    public final int mode;

    public TransportTestTask(final String str, final int i) {
        this.mode = i;
        this.host = str;
    }

    @Override
    public final Void doInBackground(final Void... params) {
        String[] dnsServers;
        if (isCancelled()) {
            return null;
        }

        final TransportConfig transportConfig = TransportConfig.instance;
        synchronized (TransportConfig.LOCK) {
            // A missing config or zero flags means no test is enabled. The config read above this
            // block is used for the whole DNS pass.
            if(transportConfig == null || transportConfig.flags == 0) {
                return null;
            }
        }

        try {
            dnsServers = NetworkProbe.getDnsServers(SdkGlobals.appContext);
            SdkLog.log("Nimbus", "DNS Section");
            // Exceptions anywhere in this pass are logged, and the ping section still runs.
            if (((transportConfig.flags & 4) != 0) && mode != 2) {
                for (final String str : dnsServers) {
                    if (str.contains(":")) {
                        SdkLog.log("Nimbus", "Don't support IPV6 DNS");
                    } else {
                        if (host != null && NetworkProbe.isValidHost(host)) {
                            // Passes 2 for the task's own host and 3 for each probe host, with
                            // false for a system server; the reference-server loop below passes
                            // true.
                            DnsUtils.resolve(this.host, str, 2, mode, false);
                        }

                        for (final String probeHost : transportConfig.probeHosts) {
                            DnsUtils.resolve(probeHost, str, 3, mode, false);
                        }
                    }
                }
                SdkLog.log("Nimbus", "Test Reference DNS");
                for (final String str : transportConfig.dnsOverrides) {
                    if (host != null && NetworkProbe.isValidHost(host)) {
                        DnsUtils.resolve(this.host, str, 2, mode, true);
                    }

                    for (final String probeHost : transportConfig.probeHosts) {
                        DnsUtils.resolve(probeHost, str, 3, mode, true);
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError("Nimbus", "Exception: ", e);
        }

        SdkLog.log("Nimbus", "PING Section");
        while (!isCancelled()){
            // The round runs under LOCK, so ConfigFetchTask waits until its pings are submitted
            // and any host name is resolved.
            synchronized (TransportConfig.LOCK) {
                if(TransportConfig.instance == null || TransportConfig.instance.flags == 0) {
                    return null;
                }
                NetworkProbe.runProbes(host, SdkGlobals.appContext, mode);
            }

            // mode 2 runs a single round
            if (mode == 2) {
                return null;
            }

            try {
                final TransportConfig instance = TransportConfig.instance;
                final long intervalMs;
                // An interval of 0 ends the loop after one round, as does a cleared config.
                if (instance == null || (intervalMs = instance.intervalMs) == 0) {
                    return null;
                }
                Thread.sleep(intervalMs);
            } catch (final InterruptedException ignored) {
                SdkLog.logWarning("Nimbus", "TransportTest loop was interrupted");
            } catch (final Exception e) {
                SdkLog.logError("Nimbus", "Exception", e);
            }
        }
        return null;
    }
}
