/*
 * Timer task that sends an API heartbeat through the shared telephony reporter, if one exists.
 */
package app.transport;

import java.util.TimerTask;

public final class ApiChangesTask extends TimerTask {

    @Override
    public final void run() {
        TelephonyReporter client = SdkGlobals.sdkClient;
        if (client != null) {
            client.sendApiHeartbeat();
        }
    }
}
