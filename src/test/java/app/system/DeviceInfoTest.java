/*
 * Checks DeviceInfo's MAC formatting against this machine's own network interfaces. The test
 * builds the expected colon-separated uppercase hex string by itself, then checks formatMac's
 * empty and null cases directly.
 */
package app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void macAddressFormatsTheNamedInterfacesHardwareAddress() throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] hardware = networkInterface.getHardwareAddress();
            // Interfaces with no hardware address, or one that is not six bytes, are skipped, so
            // on some machines the loop checks nothing.
            if (hardware == null || hardware.length != 6) continue;
            StringBuilder expected = new StringBuilder();
            // %02X pads each byte to two uppercase digits, e.g. 0x0A gives 0A; a colon goes before
            // every byte except the first.
            for (byte b : hardware) expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02X", b));
            assertEquals(expected.toString(), DeviceInfo.macAddress(networkInterface.getName()));
        }
        assertNull(DeviceInfo.macAddress("no-such-interface"));
    }

    @Test
    public void formatMacJoinsUppercaseHexPairs() {
        assertEquals("0A:AB:00", DeviceInfo.formatMac(new byte[] {0x0A, (byte) 0xAB, 0}));
        assertEquals("", DeviceInfo.formatMac(new byte[0]));
        assertNull(DeviceInfo.formatMac(null));
    }
}
