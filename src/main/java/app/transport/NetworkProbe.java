/*
 * Runs ping probes and finds the device's DNS servers. runProbes reads the shared TransportConfig
 * once, picks targets by its flag bits (system and reference DNS servers, the given host's first
 * IPv4 address, reference IPs) and submits one PingTask per target to the shared executor,
 * returning without waiting for them. ping runs the system command and returns its output, and
 * parsePingOutput pulls packet loss and average round-trip time from such output. isValidHost
 * gates host names before they are resolved.
 */
package app.transport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.SdkLog;

public final class NetworkProbe {
    /**
     * The work queue is unbounded, so ThreadPoolExecutor never adds threads past the 15 core
     * threads; the maximum of 20 and the 10-second keep-alive don't come into play, and extra
     * tasks wait in the queue.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(15, 20, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Runs the device's ping (the ping.path setting, /system/bin/ping unless set). Sends i packets
     * with a 1-second reply timeout and returns all standard output. Returns an
     * empty string if ping prints nothing, and null if the process can't be started or read.
     */
    public static String ping(final String str, int i) {
        try {
            // arguments are passed separately so the host can't add extra options
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(new String[]{System.getProperty("ping.path", "/system/bin/ping"), "-W", "1", "-c", String.valueOf(i), String.valueOf(str)}).getInputStream()));
            char[] chars = new char[4096];
            StringBuffer stringBuffer = new StringBuffer();
            // Reads 4096-char chunks until read reports no more data, then returns everything
            // collected.
            while (true) {
                int read = bufferedReader.read(chars);
                if (read > 0) {
                    stringBuffer.append(chars, 0, read);
                } else {
                    bufferedReader.close();
                    return stringBuffer.toString();
                }
            }
        } catch (IOException e) {
            SdkLog.logError("NimbusTransportTest", "Ping Exception: ", e);
            return null;
        }
    }

    /**
     * Returns loss 100 and average RTT 0 when the output doesn't match, so a failed or unreachable
     * ping reads as total loss.
     */
    public static PingResult parsePingOutput(final String str) {
        String ipAddress = "";
        int i = 100;
        int j;
        try {
            // captures the target IP, the packet loss and the average round-trip time
            Matcher matcher = Pattern.compile("^PING\\b[^(]*\\(([^)]*)\\).*?(\\d+%)\\spacket\\sloss.*?=\\s[^\\/]*\\/([^\\/]*)\\/[^\\/]*\\/", 42).matcher(str);
            // Flags 42 are CASE_INSENSITIVE, MULTILINE and DOTALL, so .*? spans lines. If find()
            // fails, group() throws IllegalStateException and the defaults stay; a null str throws
            // NullPointerException with the same result.
            matcher.find();
            ipAddress = matcher.group(1);
            i = Integer.parseInt(matcher.group(2).replace("%", ""));
            // The capture is the second field after "=", for example 20.7 in "= 10.1/20.7/30.2/4.0
            // ms", truncated to 20.
            j = (int) Float.parseFloat(matcher.group(3));
        } catch (IllegalStateException | NullPointerException e) {
            j = 0;
        }

        int avgRtt = j;
        SdkLog.log("NimbusTransportTest", String.format(" ping: IP address is: %s  Packet loss is: %s  rtt avg is:  %s", ipAddress, Integer.valueOf(i), Integer.valueOf(avgRtt)));
        return new PingResult(i, avgRtt);
    }

    /**
     * Returns DNS server addresses as strings. Below API 26 they come from system properties;
     * otherwise, or when those yield nothing, they come from ConnectivityManager. When neither
     * source yields any, it returns Strings.EMPTY_STRINGS, so callers can iterate the result
     * without a null check.
     */
    public static String[] getDnsServers(final Context context) {
        String[] servers;
        ArrayList otherServers;
        String value;
        boolean matches;
        String[] connectivityServers = null;
        // The property route is tried only below API 26; on newer releases servers stays null and
        // the ConnectivityManager route runs.
        if (Build.VERSION.SDK_INT < 26) {
            ArrayList propertyServers = new ArrayList();
            try {
                // SystemProperties is hidden, so it is read through reflection
                Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
                for (String str : new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"}) {
                    value = (String) method.invoke(null, str);
                    if (value != null
                            && (value.matches("^\\d+(\\.\\d+){3}$") || value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$"))
                            && !propertyServers.contains(value)) {
                        propertyServers.add(value);
                    }
                }
                if (!propertyServers.isEmpty()) {
                    servers = (String[])propertyServers.toArray(new String[propertyServers.size()]);
                } else {
                    servers = null;
                }
            } catch (Exception e) {
                if (SdkGlobals.debug) {
                    Log.d("DnsServersDetector", "Exception detecting DNS servers using SystemProperties method", e);
                }
                servers = null;
            }
        } else {
            servers = null;
        }
        // Falls through to ConnectivityManager. Any exception there, including a null NetworkInfo,
        // is logged in debug mode and leaves connectivityServers null.
        if (servers == null || servers.length <= 0) {
            try {
                ArrayList<String> defaultRouteServers = new ArrayList<>();
                otherServers = new ArrayList<>();
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    for (Network network : connectivityManager.getAllNetworks()) {
                        // Only connected networks count. A network's servers go to
                        // defaultRouteServers if any of its routes is a default route, otherwise
                        // to otherServers; repeats across networks are not removed.
                        if (connectivityManager.getNetworkInfo(network).isConnected()) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            List<InetAddress> dnsServers = linkProperties.getDnsServers();
                            Iterator<RouteInfo> it = linkProperties.getRoutes().iterator();
                            // Scans every route rather than stopping at the first default route;
                            // the outcome is the same either way.
                            boolean hasDefaultRoute = false;
                            while (true) {
                                matches = it.hasNext();
                                if (!matches) {
                                    break;
                                } else if (it.next().isDefaultRoute()) {
                                    hasDefaultRoute = true;
                                }
                            }
                            if (hasDefaultRoute) {
                                Iterator<InetAddress> defaultDns = dnsServers.iterator();
                                while (true) {
                                    if (!defaultDns.hasNext()) {
                                        break;
                                    }
                                    defaultRouteServers.add(defaultDns.next().getHostAddress());
                                }
                            } else {
                                Iterator<InetAddress> otherDns = dnsServers.iterator();
                                while (true) {
                                    if (!otherDns.hasNext()) {
                                        break;
                                    }
                                    otherServers.add(otherDns.next().getHostAddress());
                                }
                            }
                        }
                    }

                    // servers of networks with a default route are preferred
                    if (defaultRouteServers.isEmpty()) {
                        defaultRouteServers.addAll(otherServers);
                    }
                    if (!defaultRouteServers.isEmpty()) {
                        connectivityServers = (String[])defaultRouteServers.toArray(new String[defaultRouteServers.size()]);
                    }
                }
            } catch (Exception e) {
                if (SdkGlobals.debug) {
                    Log.d("DnsServersDetector", "Exception detecting DNS servers using ConnectivityManager method", e);
                }
            }
            // Neither list produced an address.
            if (connectivityServers == null || connectivityServers.length <= 0) {
                servers = Strings.EMPTY_STRINGS;
                return servers;
            }
            return connectivityServers;
        }
        return servers;
    }

    /**
     * i is the test mode: mode 2 limits a call to the DNS-server pings, skipping host and
     * reference-IP pings. PingTask gets 1 for system DNS servers, 2 for the host, 3 for reference
     * IPs and 4 for reference DNS servers, each with the configured ping count.
     */
    public static void runProbes(final String str, final Context context, int i) {
        TransportConfig transportConfig = TransportConfig.instance;
        if (transportConfig == null) {
            return;
        } else {
            // flag 4: DNS servers, flag 2: the given host, flag 1: reference IPs
            if ((transportConfig.flags & 4) != 0) {
                SdkLog.log("NimbusTransportTest", "PING DNS TEST");
                for (String server : getDnsServers(context)) {
                    // Addresses containing ':' are IPv6 and are skipped.
                    if (!server.contains(":")) {
                        int count = transportConfig.pingCount;
                        executor.submit(new PingTask(count, server, 1, i));
                    }
                }
                // Reference DNS servers from the config are pinged as given, with no IPv6 filter.
                for (String server : transportConfig.dnsOverrides) {
                    int count = transportConfig.pingCount;
                    executor.submit(new PingTask(count, server, 4, i));
                }
            }
            if ((transportConfig.flags & 2) != 0 && str != null && i != 2) {
                SdkLog.log("NimbusTransportTest", "PING HOST TEST: ".concat(String.valueOf(str)));
                try {
                    if (isValidHost(str)) {
                        // Only the first IPv4 address the host resolves to is pinged; if it
                        // resolves only to IPv6, nothing is submitted. A failed lookup throws and
                        // is logged in debug mode.
                        for (InetAddress inetAddress : InetAddress.getAllByName(str)) {
                            if (inetAddress instanceof Inet4Address) {
                                String hostAddress = inetAddress.getHostAddress();
                                int count = transportConfig.pingCount;
                                executor.submit(new PingTask(count, hostAddress, 2, i));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    if (SdkGlobals.debug) {
                        Log.d("NimbusTransportTest", "Host ping exception:", e);
                    }
                }
            }
            if ((transportConfig.flags & 1) != 0 && i != 2) {
                SdkLog.log("NimbusTransportTest", "PING REFERENCE_IP TEST");
                for (String target : transportConfig.pingTargets) {
                    int count = transportConfig.pingCount;
                    executor.submit(new PingTask(count, target, 3, i));
                }
            }
        }
    }

    public static boolean isValidHost(String str) {
        if (str.length() > 255 || !str.contains(".")) {
            return false;
        }
        return Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9]))*$").matcher(str).find();
    }

    /**
     * Packet loss as a whole percent and average round-trip time truncated to whole units, as
     * parsePingOutput reads them.
     */
    public static final class PingResult {
        public final int lossPercent;
        public final int avgRtt;

        public PingResult(int loss, int rtt) {
            this.lossPercent = loss;
            this.avgRtt = rtt;
        }
    }
}
