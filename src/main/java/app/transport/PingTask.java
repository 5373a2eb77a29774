/*
 * Pings a host through NetworkProbe, parses the output and reports two transport measurements to
 * the shared SdkGlobals.sdkClient. The network type is mapped to a generation by TextUtil, and the
 * generation selects the pair of signal codes. An invalid host, null ping output or an unsupported
 * generation ends the task without reporting. Any exception is logged.
 */
package app.transport;

import util.SdkLog;

import util.TextUtil;

// PingTask.java - Pings a host and reports the results as transport measurements
public final class PingTask implements Runnable {
	public final String host;
	public final int count;
	public final int networkType;
	public final int sourceId;

	public PingTask(int count, String host, int networkType, int sourceId) {
		this.host = host;
		this.count = count;
		this.networkType = networkType;
		this.sourceId=sourceId;
	}

	@Override
	public final void run() {
		int  transportSourceId = this.sourceId;
		String hostname = this.host;
		try {
			if (!NetworkProbe.isValidHost(hostname)) {
				SdkLog.log("VigoTransportTest", "Invalid hostname: ".concat(hostname));
				return;
			}
			SdkLog.log("VigoTransportTest", "pingTask hostname: ".concat(hostname));
			int networkType = this.networkType;
			String output = NetworkProbe.ping(hostname, this.count);
			if (output == null){
				return;
			}
			NetworkProbe.PingResult result = NetworkProbe.parsePingOutput(output);
			int latencyMs = result.avgRtt;
			// An average round trip of 0 counts as lost, and this changes only the first code. For
			// example, generation 0 gives 109 instead of 117.
			boolean lost = latencyMs == 0;
			int lossSignal;
			int latencySignal;
			switch (TextUtil.getGeneration(networkType)) {
				case 0:
					lossSignal = lost ? 109 : 117;
					latencySignal = 112;
					break;
				case 1:
					lossSignal = lost ? 106 : 114;
					latencySignal = 110;
					break;
				case 2:
					lossSignal = lost ? 107 : 115;
					latencySignal = 111;
					break;
				case 3:
					lossSignal = lost ? 108 : 116;
					latencySignal = 113;
					break;
				default:
					return;
			}
			// The client is read again before each report, so a null client skips only that
			// report. The first report carries avgRtt and the second carries lossPercent.
			TelephonyReporter tracker = SdkGlobals.sdkClient;
			if (null != tracker) {
				tracker.addTransportMeasurement(transportSourceId, (byte) lossSignal, latencyMs, hostname, new byte[0]);
			}
			int lossPercent = result.lossPercent;
			tracker = SdkGlobals.sdkClient;
			if (null != tracker) {
				tracker.addTransportMeasurement(transportSourceId, (byte) latencySignal, lossPercent, hostname, new byte[0]);
			}

		} catch (Exception e) {
			SdkLog.logError("VigoTransportTest", "Ping exception: ", e);
		}
	}
}
