/*
 * Reports the host's total received and sent bytes to the app by summing one column of the Linux
 * /proc/net/dev table; without that file both counters are TrafficStats.UNSUPPORTED.
 */
package info.zalvirex.smartbtv;

import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/** The device's traffic counters: this machine's, the bytes of all its interfaces in /proc/net/dev. */
@Implements(TrafficStats.class)
public class HostTrafficStats extends ShadowTrafficStats {
    @Implementation
    protected static long getTotalRxBytes() {
        return total(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return total(8);
    }

    /** The sum of one column (0 received bytes, 8 sent bytes) over the interfaces. */
    static long total(int column) {
        try {
            List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
            long sum = 0;
            // The first two lines of the file are headers and are skipped; on each interface line
            // the name before the colon is cut off and the rest split on runs of whitespace.
            for (String line : lines.subList(2, lines.size())) sum += Long.parseLong(line.substring(line.indexOf(':') + 1).trim().split("\\s+")[column]);
            return sum;
        } catch (IOException e) {
            // A missing or unreadable file gives UNSUPPORTED rather than failing the caller.
            return TrafficStats.UNSUPPORTED;
        }
    }
}
