/*
 * Receives CPU usage samples from CpuLoadTask on the handler's thread, shows each one in the debug
 * dialog and records it in the dialog's payload.
 */
package diagnostics;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import info.zalvirex.smartbtv.R;

import java.util.HashMap;

import app.debugdialog.DeviceInfoDialog;

public final class CpuLoadMonitor {
    public static final int DEFAULT = 0;
    public CpuLoadListener listener;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so handleMessage runs on
     * that thread and may update views.
     */
    public final CpuLoadHandler handler = new CpuLoadHandler();

    public static final class CpuUsage {
        public int cpuSystem;
        public int cpuUser;
    }

    public final class CpuLoadHandler extends Handler {
        // Handle message from thread
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CpuUsage result = (CpuUsage) msg.obj;
            Log.d("m7.b", "result.cpuUser: " + result.cpuUser + " result.cpuSystem: " + result.cpuSystem);
            final CpuLoadListener listener = CpuLoadMonitor.this.listener;
            if (listener != null) {
                // The listener must be a DeviceInfoDialog.CpuLoadCallback, or this cast throws
                // ClassCastException.
                DeviceInfoDialog.CpuLoadCallback callback = (DeviceInfoDialog.CpuLoadCallback) listener;
                ((TextView) callback.view.findViewById(R.id.text_view_cpu_load))
                        .setText(String.format("User: %d%%, System: %d%%", result.cpuUser, result.cpuSystem));
                PostPayload payload = callback.dialog.info;
                // A sample of 12 user and 5 system shows "User: 12%, System: 5%" and stores
                // CPU="12 5". The memory and FPS keys are set empty so that they are still sent.
                payload.params.put("CPU", String.format("%d %d", result.cpuUser, result.cpuSystem));
                HashMap<String, String> params = payload.params;
                params.put("MemFree", "");
                params.put("MemUsed", "");
                params.put("FPS", "");
            }
        }
    }

    public interface CpuLoadListener {
    }
}
