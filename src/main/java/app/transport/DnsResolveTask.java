/*
 * Sends one DNS query over UDP for a host to a given server and reports the outcome through
 * DnsUtils.reportResult. run builds the query from DnsUtils.queryHeader, the host's labels and
 * DnsUtils.queryFooter, sets a random transaction id, sends it to port 53 and waits up to 2000 ms
 * for one reply. A reply whose first two bytes match the query gives a result code chosen from the
 * network generation and the mobile flag, reported with the elapsed time. Any exception, including
 * a timeout or a mismatched id, reports a failure code with zero latency.
 */
package app.transport;

import android.os.SystemClock;

import util.SdkLog;
import util.TextUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class DnsResolveTask implements Runnable {
    public final boolean mobile;
    public final String dnsServer;
    public final int networkType;
    public final String host;
    /**
     * Passed on as the flag argument of reportResult and shown as the mode in log lines.
     */
    public final int requestId;

    public DnsResolveTask(String host, String dnsServer, int networkType, int requestId, boolean mobile) {
        this.host = host;
        this.dnsServer = dnsServer;
        this.networkType = networkType;
        this.requestId = requestId;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        int reqCodeResult = this.requestId;
        boolean aMobile = this.mobile;
        int code;
        int time;
        // Timing starts before the query is built, so the latency covers encoding as well as the
        // round trip.
        long testStart = SystemClock.elapsedRealtime();
        byte[] queryTemplate = DnsUtils.queryHeader;
        String query =  this.host;

        String[] tokens = query.split("\\.");

        // Each label is encoded as its length byte followed by its bytes
        byte[] headerSegment = new byte[0];
        // Example: "a.bc" gives the bytes 1, 'a', 2, 'b', 'c'. The length byte is the label's char
        // count.
        for (String token : tokens) {
            byte[] length = new byte[] { (byte) token.length() };
            byte[] text = token.getBytes();
            headerSegment = DnsUtils.concat(headerSegment, DnsUtils.concat(length, text));
        }

        byte[] queryBytes = DnsUtils.concat(queryTemplate, headerSegment);
        queryBytes = DnsUtils.concat(queryBytes, DnsUtils.queryFooter);

        String destination = this.dnsServer;
        SdkLog.log("VigoDnsResolver", "DNS resolving for: " + query + " (DNS server: " + destination + ")");

        Exception error = null;
        try {
            // Bytes 0 and 1 are overwritten with a random id, so the first two bytes of the
            // template are never sent.
            DnsUtils.randomizeTransactionId(queryBytes);

            DatagramPacket sendPacket = new DatagramPacket(queryBytes, queryBytes.length, (InetAddress.getByName(destination)), 53);
            byte[] buf = new byte[1024];

            DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.send(sendPacket);
                // The timeout is set after sending but before receive, so receive throws after
                // 2000 ms without a reply and the failure path reports it.
                socket.setSoTimeout(2000);
                socket.receive(receivePacket);
            } finally {
                socket.close();
            }
            byte[] receivedData = receivePacket.getData();

            boolean requestIdSame = false;
            // The reply counts only when its first two bytes equal the id written into the query;
            // otherwise an IOException sends it down the failure path.
            if ((queryBytes[0] == receivedData[0]) && (queryBytes[1] == receivedData[1])) {
                requestIdSame = true;
            }

            if (requestIdSame) {
                byte rcode = receivedData[7];
                long testEnd = SystemClock.elapsedRealtime();
                time = (int) (testEnd - testStart);

                // A nonzero byte at offset 7 of the reply is logged as success and maps to the
                // success codes. Example: getGeneration returning 1 gives 121 when mobile and 125
                // otherwise. Any generation other than 1 or 2 gives 119.
                if (rcode != 0) {
                    SdkLog.log("VigoDnsResolver", "DNS success: " + targetKindName(this.networkType) + " " + time + " " + query + " " + modeLabel(reqCodeResult) + " (DNS server: " + destination + ")");

                    int generationType = TextUtil.getGeneration(this.networkType);
                    if (generationType == 1) {
                        code = aMobile ? 121 : 125;
                    } else if (generationType == 2) {
                        code = aMobile ? 123 : 127;
                    } else {
                        code = 119;
                    }

                } else {
                    SdkLog.log("VigoDnsResolver", "DNS failed: " + targetKindName(this.networkType) + " " + time + " " + query + " " + modeLabel(reqCodeResult) + " (DNS server: " + destination + ")");

                    int generationType = TextUtil.getGeneration(this.networkType);
                    if (generationType == 1) {
                        code = aMobile ? 120 : 124;
                    } else if (generationType == 2) {
                        code = aMobile ? 122 : 126;
                    } else {
                        code = 119;
                    }
                }
                DnsUtils.reportResult((byte) code, reqCodeResult, time, destination, query);
                return;
            } else {
                throw new IOException("Different transaction ids");
            }
        } catch (Exception ex) {
            error = ex;
        }

        SdkLog.log("VigoDnsResolver", "DNS Resolve error: " + error.getMessage());
        // The failure code depends only on the mobile flag: 118 when mobile, 119 otherwise.
        DnsUtils.reportResult((byte) (aMobile ? 118 : 119), reqCodeResult, 0, this.dnsServer, query);
    }

    /** The name of a transport test target kind (1 DNS server, 2 host, 3 reference, 4 reference DNS). */
    static String targetKindName(int kind) {
        switch (kind) {
            case 1: return "DNS_SERVER";
            case 2: return "HOST";
            case 3: return "REFERENCE";
            case 4: return "REFERENCE_DNS";
            default: return String.valueOf(kind);
        }
    }

    /** The label of a transport test mode. */
    static String modeLabel(int mode) {
        return "mode " + mode;
    }
}
