/*
 * Orders Wi-Fi scan results by descending signal level, so -40 sorts before -70.
 */
package app.transport;

import java.util.Comparator;

public final class SignalLevelComparator implements Comparator{
    // strongest signal first
    @Override
    public final int compare(Object o, Object o2) {
        return Integer.valueOf(((android.net.wifi.ScanResult)o2).level).compareTo(Integer.valueOf(((android.net.wifi.ScanResult)o).level));

    }
}
