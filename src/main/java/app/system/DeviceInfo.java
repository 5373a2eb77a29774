/*
 * Reads device identity and network details on Android: a model name derived from the serial
 * number, the serial itself with fallbacks to system properties, the manufacturer, and IPv4 and
 * MAC addresses of network interfaces. System properties are read by reflection on
 * android.os.SystemProperties. MAC bytes are formatted through a one-entry static cache that both
 * network lookups share.
 */
package app.system;

import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {

	/**
	 * One-entry cache for formatMac: the last byte array formatted and its resulting string.
	 */
	public static String lastMac;
	public static byte[] lastMacBytes;

	public static final String ethInterface = "eth0";
	public static final Pattern modelPattern = Pattern.compile("UHD(\\d+)([X,Y])?.*");

	public static String model () {
		String model;
		final String serial = DeviceInfo.serialNumber();

		// With a non-empty serial, the result is "UHD" plus the digits and an optional X, Y or
		// comma from the first match found anywhere in the serial, or "unknown" when there is no
		// match. For example, "UHD123Y-9" gives "UHD123Y" and "ABC" gives "unknown". Only an empty
		// or null serial falls back to Build.MODEL.
		if (!TextUtils.isEmpty(serial)) {
			model = "unknown";
			final Matcher titleParts = modelPattern.matcher(serial);
			if (titleParts.find()) {
				model = "UHD";
				if (titleParts.group(1) != null) {
					model += titleParts.group(1);
				}
				if (titleParts.group(2) != null) {
					model += titleParts.group(2);
				}
			}
		} else {
			model = Build.MODEL;
		}

		return model;
	}

	public static IpAndMac ipAndMac () {

		final IpAndMac out = new IpAndMac();

		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// An interface is skipped only when it is neither eth0 nor wlan0 and is also down,
				// so eth0 and wlan0 are examined even when down.
				if (!networkInterface.getName().equals(ethInterface) && !networkInterface.getName().equals("wlan0") && !networkInterface.isUp())
					continue;
				// mac is overwritten for each interface examined. It ends up belonging to the
				// interface that supplied the IP, or to the last one examined when none had one.
				out.mac = formatMac(networkInterface.getHardwareAddress());
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Only non-loopback IPv4 addresses count, and the first one found is kept.
					if (address.isLoopbackAddress() || !(address instanceof Inet4Address))
						continue;
					out.ip = address.getHostAddress();
					break;
				}
				if (out.ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			// On an enumeration failure, whatever was gathered so far is returned, and either
			// field may be null.
			e.printStackTrace();
		}
		return out;
	}

	public static String macAddress (final String interfaceName) {
		try {
			// Returns the MAC of the first interface with exactly this name. It returns null when
			// no interface matches, when the interface has no hardware address, or when
			// enumeration fails.
			for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.getName().equals(interfaceName)) {
					return formatMac(networkInterface.getHardwareAddress());
				}
			}
		} catch (final SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String serialNumber () {
		// On Android O and later, Build.getSerial() is tried first. Any exception it throws, such
		// as a SecurityException without the phone-state permission, falls through to
		// Build.SERIAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				return Build.getSerial();
			} catch (final Exception ignore) { }
		}
		final String serial = Build.SERIAL;
		if (serial.isEmpty() || serial.equals("unknown")) {
			// An empty or "unknown" serial is replaced by a system property whose key depends on
			// whether Build.DEVICE is "UHDY".
			return systemProperty("UHDY".equals(Build.DEVICE)? "ro.serialno" : "persist.sys.sen5.serialno");
		}
		return serial;
	}

	public static String manufacturer () {
		final String realManufacturer = systemProperty("ro.product.real_manufacturer");
		return TextUtils.isEmpty(realManufacturer) ? Build.MANUFACTURER : realManufacturer;
	}

	@SuppressWarnings("all")
	public static String systemProperty (final String name) {
		String value = null;
		try {
			//noinspection JavaReflectionMemberAccess
			value = ((String) Class.forName("android.os.SystemProperties")
				.getMethod("get", new Class<?>[] {String.class}).invoke(null, new Object[] {name}));
		} catch (final Exception e) {
			// On any reflection failure the exception is printed and null is returned.
			e.printStackTrace();
		}
		return value;
	}

	public static String formatMac (final byte[] bytes) {

		if (bytes == null) {
			return null;
		}

		// The cache check compares contents, not identity, so a new array with the same bytes
		// returns the cached string.
		if (Arrays.equals(lastMacBytes, bytes) && lastMac != null) {
			return lastMac;
		}

		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			// Each byte is written as two uppercase hex digits joined by colons, and negative
			// bytes print unsigned. For example, {0x0A, (byte) 0xFF} gives "0A:FF".
			builder.append(String.format("%02X%s", bytes[i], i < bytes.length - 1? ":" : ""));
		}

		lastMacBytes = bytes;
		return lastMac = builder.toString();
	}

	public static final class IpAndMac {

		public String ip = null;
		/**
		 * Either field stays null when no suitable interface or address is found.
		 */
		public String mac = null;

		@Override
		public final String toString () {
			return String.format("IpAndMac{ip='%s', mac='%s'}", ip, mac);
		}
	}
}
