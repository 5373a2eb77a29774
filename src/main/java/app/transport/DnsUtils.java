/*
 * Helpers for the DNS probe. They hold the fixed byte blocks placed around the encoded host name,
 * write a random transaction id and join byte arrays. They also check the inputs before a
 * DnsResolveTask is queued on NetworkProbe.executor, and forward results to the SDK client as
 * transport measurements.
 */
package app.transport;

import errors.DnsException;
import util.SdkLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.regex.Pattern;

public final class DnsUtils {
    static {
        "0123456789ABCDEF".toCharArray();
    }

    public static final byte[] queryHeader = new byte[] { 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0 };
    public static final byte[] queryFooter = new byte[] { 0, 0, 1, 0, 1 };

    public static void randomizeTransactionId(byte[] array) throws DnsException {
        // Math.random is below 1, so val lies in 0 to 65535 and is written big endian into
        // array[0] and array[1]. Example: 4660 gives 18 and 52. The array must hold at least two
        // bytes.
        int val = (int) (Math.random() * 65536.0);
        byte[] intBytes = new byte[2];

        if (val <= Math.pow(2, 31) && val >= 0) {
            intBytes[0] = (byte) ((val >>> 8) & 255);
            intBytes[1] = (byte) (val & 255);
            System.arraycopy(intBytes, 0, array, 0, intBytes.length);
        } else {
            throw new DnsException("Integer value " + val + " is larger than 2^31");
        }
    }

    public static void resolve(String host, String dnsServer, int networkType, int requestId, boolean mobile) {
        SdkLog.log("VigoDnsResolver", "ResolveDNS procedure for:" + host + " via " + dnsServer);
        // Hosts given as IPv4 addresses are not resolved
        Pattern pattern = Pattern.compile("^(([1-9]?\\d|1\\d\\d|2[0-5][0-5]|2[0-4]\\d)\\.){3}([1-9]?\\d|1\\d\\d|2[0-5][0-5]|2[0-4]\\d)$");
        // A task is queued only when both the host and the server pass isValidHost and the host
        // does not match the IPv4 pattern; every other case is only logged.
        if (NetworkProbe.isValidHost(host)) {
            if (NetworkProbe.isValidHost(dnsServer)) {
                if (!pattern.matcher(host).find()) {
                    NetworkProbe.executor.submit(new DnsResolveTask(host, dnsServer, networkType, requestId, mobile));
                    return;
                }
            }
        }

        SdkLog.log("VigoDnsResolver", String.format("Invalid hostname: %s or dns: %s", host, dnsServer));
    }

    public static void reportResult(byte dnsCode, int flag, int latency, String destination, String host) {
        // Without an SDK client, the result is dropped without a log line.
        if (SdkGlobals.sdkClient != null) {
            SdkLog.log("VigoDnsResolver", "adding host to extensions: " + host);
            byte[] buf = null;
            try {
                buf = host.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                buf = new byte[0]; // default for caught exception
            }
            SdkGlobals.sdkClient.addTransportMeasurement(flag, dnsCode, latency, destination, buf);
        }
    }

    public static byte[] concat(byte[] a, byte[] b) {
        int lenA = a.length;
        int lenB = b.length;
        // Returns a new array of the same component type, holding a's bytes followed by b's bytes;
        // neither input is changed.
        byte[] c = (byte[]) Array.newInstance(a.getClass().getComponentType(), lenA + lenB);
        System.arraycopy(a, 0, c, 0, lenA);
        System.arraycopy(b, 0, c, lenA, lenB);
        return c;
    }
}
