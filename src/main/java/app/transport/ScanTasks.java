/*
 * Two periodic jobs. WifiScanTask asks WifiManager to start a scan when the permission rules for
 * the device's API level and the app's target SDK are met. CellScanTask reads all cell info, keeps
 * the registered cells and passes them to the client's CellTracker, sending any non-empty result
 * with sendNetworkUpdate. Each task is paired with a Long value, 60000 and 1000, and two static
 * fields hold one ScheduledFuture each. Both tasks swallow every exception.
 */
package app.transport;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Pair;

import compat.PermissionUtils;
import util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class ScanTasks {
    public static final Pair<? extends Runnable, Long> wifiScanTask = new Pair<WifiScanTask, Long>(
        new WifiScanTask(),
        60000L
    );

    @TargetApi(17)
    public static final Pair<? extends Runnable, Long> cellScanTask = new Pair<CellScanTask, Long>(
        new CellScanTask(),
        1000L
    );
    public static ScheduledFuture<?> wifiScanFuture = null;
    public static ScheduledFuture<?> cellScanFuture = null;

    static final class WifiScanTask implements Runnable {
        @Override
        public void run() {
            try {
                Context context = SdkGlobals.sdkClient.context;
                // A check result of 0 counts as granted. By default any one of the three
                // permissions is enough. Example: API 30 with target 28 matches neither rule
                // below, so ACCESS_WIFI_STATE alone suffices.
                boolean locationAllowed = PermissionUtils.check(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                    || PermissionUtils.check(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || PermissionUtils.check(context, "android.permission.ACCESS_WIFI_STATE") == 0;
                int targetSdk = SdkGlobals.appContext.getApplicationInfo().targetSdkVersion;

                // On API 28, or on API 29 with a target below 29, the app needs coarse or fine
                // location plus ACCESS_WIFI_STATE.
                if (Build.VERSION.SDK_INT == 28 || (Build.VERSION.SDK_INT == 29 && targetSdk < 29)) {
                    locationAllowed = (PermissionUtils.check(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                        || PermissionUtils.check(context, "android.permission.ACCESS_FINE_LOCATION") == 0)
                        && PermissionUtils.check(context, "android.permission.ACCESS_WIFI_STATE") == 0;
                }

                // On API 29 and above with a target of 29 or more, the app needs fine location
                // plus ACCESS_WIFI_STATE; this replaces any result above.
                if (Build.VERSION.SDK_INT >= 29 && targetSdk >= 29) {
                    locationAllowed = PermissionUtils.check(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                        && PermissionUtils.check(context, "android.permission.ACCESS_WIFI_STATE") == 0;
                }

                if (locationAllowed) {
                    WifiManager wifi = (WifiManager) context.getSystemService("wifi");
                    if (wifi != null) {
                        // The return value of startScan is ignored, and no scan results are read
                        // here.
                        wifi.startScan();
                    }
                }
            } catch (Exception error) {
                // Scan failures are ignored
            }
        }
    }

    static final class CellScanTask implements Runnable {
        @Override
        public void run() {
            try {
                // A missing TelephonyManager or a null cell list skips the update entirely, so the
                // tracker keeps its state.
                TelephonyManager telephony = SdkGlobals.sdkClient.telephonyManager;
                List<CellInfo> cells = null;
                if (telephony != null) {
                    cells = telephony.getAllCellInfo();
                }

                if (cells != null) {
                    ArrayList<CellInfo> registered = new ArrayList<CellInfo>();
                    // Null entries are skipped. Each other entry is logged by its type, NR only on
                    // API 29 and above, and only registered cells are kept, in list order.
                    for (CellInfo cellInfo : cells) {
                        if (cellInfo != null) {
                            if (cellInfo instanceof CellInfoGsm) {
                                SdkLog.log("VigoDataUpdaters", "GSM CellInfo: Register Status: " + cellInfo.isRegistered() + " " + ((CellInfoGsm) cellInfo).getCellIdentity().toString());
                            } else if (cellInfo instanceof CellInfoWcdma) {
                                SdkLog.log("VigoDataUpdaters", "WCDMA CellInfo: Register Status: " + cellInfo.isRegistered() + " " + ((CellInfoWcdma) cellInfo).getCellIdentity().toString());
                            } else if (cellInfo instanceof CellInfoLte) {
                                SdkLog.log("VigoDataUpdaters", "LTE CellInfo: Register Status: " + cellInfo.isRegistered() + " " + ((CellInfoLte) cellInfo).getCellIdentity().toString());
                            } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
                                SdkLog.log("VigoDataUpdaters", "NR CellInfo: Register Status: " + cellInfo.isRegistered() + " " + ((CellInfoNr) cellInfo).getCellIdentity().toString());
                            }

                            if (cellInfo.isRegistered()) {
                                registered.add(cellInfo);
                            }
                        }
                    }

                    CellTracker tracker = SdkGlobals.sdkClient.helperStore;
                    // Locking the tracker makes update exclusive with its synchronized snapshot
                    // method. The send also happens while the lock is held.
                    synchronized (tracker) {
                        ArrayList updates = tracker.update(registered);
                        // An empty result means no holder changed in a way worth reporting.
                        if (!updates.isEmpty()) {
                            SdkGlobals.sdkClient.sendNetworkUpdate(updates);
                        }
                    }
                }
            } catch (Exception error) {
                // Scan failures are ignored
            }
        }
    }
}
