/*
 * Runs the network measurements one after another and collects them in one result object. Each
 * task runs on its own thread and posts a Message whose arg1 names its stage: 0 is packet loss, 1
 * round-trip time, 2 bandwidth and 3 API response time. The handler stores each result and starts
 * the next task, so only one measurement runs at a time. After stage 3 it fills the dialog's view
 * and payload and starts DebugInfoTask, whose handler posts the payload.
 */
package diagnostics;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import info.zalvirex.smartbtv.R;

import java.util.HashMap;

import app.debugdialog.DeviceInfoDialog;

public final class DiagnosticsRunner {
    public static final int DEFAULT = 0;
    public DiagnosticsRunner.DiagnosticsListener listener;
    /**
     * Each field is written and read only inside handleMessage, all on the handler's thread, so
     * the stages never race on it.
     */
    public final DiagnosticsResult result = new DiagnosticsResult();
    /**
     * Bound to the Looper of the constructing thread, so stage results are applied on that thread
     * and the view updates in stage 3 happen there too.
     */
    public final DiagnosticsHandler handler = new DiagnosticsHandler();

    public interface DiagnosticsListener {
    }

    public static final class DiagnosticsResult {
        public DiagnosticsResult() {
        }

        public DiagnosticsResult.LossResult loss;
        public DiagnosticsResult.RttResult rtt;
        public DiagnosticsResult.BandwidthResult bandwidth;
        public DiagnosticsResult.ApiResult apiResponse;

        public static final class LossResult {
            public int inet;
            public int intra;
        }

        public final static class RttResult {
            public float inet;
            public float intra;
            public String unit;
        }

        public final static class ApiResult {
            public long responseTime;
            public String unit;
        }

        public final static class BandwidthResult {
            public float inet;
            public float intra;
            public String unit;
        }
    }

    public final class DiagnosticsHandler extends Handler {
        // Handle message from thread
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("m7.k", "msg: " + msg.obj);
            // A message with any other arg1 is ignored, and because no next task starts, the chain
            // stops there.
            switch (msg.arg1) {
                case 0:
                    result.loss = (DiagnosticsResult.LossResult) msg.obj;
                    Log.d("m7.k", String.format("loss: inet %d, intra: %d", result.loss.inet, result.loss.intra));
                    // PingLossTask posts stage 0. Starting each next task only from here means the
                    // measurements never overlap on the network.
                    new Thread(new PingRttTask(DiagnosticsRunner.this)).start();
                    break;

                case 1:
                    result.rtt = (DiagnosticsResult.RttResult) msg.obj;
                    Log.d("m7.k", String.format("rtt: inet %f, intra: %f", result.rtt.inet, result.rtt.intra));
                    new Thread(new BandwidthTask(DiagnosticsRunner.this)).start();
                    break;

                case 2:
                    result.bandwidth = (DiagnosticsResult.BandwidthResult) msg.obj;
                    Log.d("m7.k", "bandwidth inet: " + result.bandwidth.inet);
                    Log.d("m7.k", "bandwidth intra: " + result.bandwidth.intra);
                    new Thread(new ApiResponseTask(DiagnosticsRunner.this)).start();
                    break;

                case 3:
                    // Stage 3 also reads loss, rtt and bandwidth, so it relies on stages 0 to 2
                    // having run first, in this order.
                    result.apiResponse = (DiagnosticsResult.ApiResult) msg.obj;
                    Log.d("m7.k", "apiRerponse delta: " + result.apiResponse.responseTime);

                    final DiagnosticsRunner.DiagnosticsListener listener = DiagnosticsRunner.this.listener;
                    if (listener != null) {
                        // The listener must be a DeviceInfoDialog.DiagnosticsCallback or this cast
                        // throws. With no listener the values stay only in result and nothing is
                        // posted.
                        DeviceInfoDialog.DiagnosticsCallback callback = (DeviceInfoDialog.DiagnosticsCallback) listener;
                        Log.d("q7.a", "onFinish() called with: result = [" + result + "]");
                        View view = callback.view;
                        // Hides di_progress and shows di_table before filling it; an rtt of 12.5
                        // and 3.1 shows as "inet: 12.50 ms, intra: 3.10 ms".
                        view.findViewById(R.id.di_progress).setVisibility(View.GONE);
                        view.findViewById(R.id.di_table).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.text_view_loss))
                                .setText(String.format("inet: %d, intra: %d", result.loss.inet, result.loss.intra));
                        ((TextView) view.findViewById(R.id.text_view_rtt))
                                .setText(String.format("inet: %.2f %s, intra: %.2f %s", result.rtt.inet, result.rtt.unit,
                                        result.rtt.intra, result.rtt.unit));
                        ((TextView) view.findViewById(R.id.text_view_bandwidth))
                                .setText(String.format("inet: %.2f %s, intra: %.2f %s", result.bandwidth.inet,
                                        result.bandwidth.unit, result.bandwidth.intra, result.bandwidth.unit));
                        ((TextView) view.findViewById(R.id.text_view_api_response_time))
                                .setText(String.format("%d %s", result.apiResponse.responseTime, result.apiResponse.unit));
                        PostPayload payload = callback.dialog.info;
                        payload.params.put("IfLoad", "");
                        HashMap<String, String> params = payload.params;
                        params.put("PktLoss", String.format("%d %d", result.loss.inet, result.loss.intra));
                        // %f writes six decimals, so 12.5 and 3.1 are stored as "12.500000
                        // 3.100000".
                        params.put("RTT", String.format("%f %f", result.rtt.inet, result.rtt.intra));
                        params.put("Bandwidth", String.format("%f %f", result.bandwidth.inet, result.bandwidth.intra));
                        params.put("APIResponse", String.valueOf(result.apiResponse.responseTime));
                        DebugInfoParser debugInfoParser = callback.debugInfoParser;
                        // Debug info is fetched only after the payload is filled, so the post
                        // started by DebugInfoParser's handler carries these measurements.
                        new Thread(new DebugInfoTask(debugInfoParser)).start();
                    }

                    break;
            }
        }
    }
}
