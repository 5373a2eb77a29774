/*
 * Builds a fixed value-to-code table when the class loads, and on construction makes sure one
 * process-wide ServiceRegistrar exists and carries the given service id. Construction locks on the
 * ServiceRegistrar class, so concurrent callers share one instance. When the id differs from the
 * stored one, every session in SdkGlobals.sessions is released or stopped, the new id is written
 * to both the registrar and SdkGlobals.userId, and API-change tracking is restarted on one
 * session. The resulting registrar is kept in bootstrap.
 */
package app.update;

import android.content.Context;

import kotlin.collections.MapsKt;

import util.SdkLog;

import app.transport.SdkGlobals;
import app.transport.ServiceRegistrar;
import app.transport.VigoSession;
import app.util.functional.Pair2;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class CidUpdater {

    public final ServiceRegistrar bootstrap;
    /**
     * Maps each listed value to its code in insertion order, for example 720 to 5 and 3072 to 9; a
     * key that is not listed gives null from get.
     */
    public static final LinkedHashMap resolutionCodes;

    static {
        Pair2[] pairs = new Pair2[]{
                new Pair2<Integer, Integer>(144, 1),
                new Pair2<Integer, Integer>(240, 2),
                new Pair2<Integer, Integer>(360, 3),
                new Pair2<Integer, Integer>(480, 4),
                new Pair2<Integer, Integer>(720, 5),
                new Pair2<Integer, Integer>(1080, 6),
                new Pair2<Integer, Integer>(1440, 7),
                new Pair2<Integer, Integer>(2160, 8),
                new Pair2<Integer, Integer>(3072, 9)
        };
        // The capacity comes from mapCapacity for the nine pairs, so the loop fills the map
        // without resizing.
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(9));
        for (int i = 0; i < 9; i++) {
            Pair2 pair = pairs[i];
            map.put(pair.first, pair.second);
        }
        resolutionCodes = map;
    }

    public CidUpdater(Context context, String serviceId) {
        Intrinsics.checkNotNullParameter(context, "context");
        ServiceRegistrar bootstrap;
        ServiceRegistrar bootstrap2;
        synchronized (ServiceRegistrar.class) {
            if (ServiceRegistrar.instance == null) {
                ServiceRegistrar.instance = new ServiceRegistrar(context, serviceId);
            }
            // Only a change of id resets sessions; passing the id already stored just returns the
            // existing registrar.
            if (!serviceId.equals(ServiceRegistrar.instance.serviceId)) {
                SdkLog.log("VigoBootstrapBuilder", "updating cid...");
                // A value of -1 means no session had an apiChangesExecutor, so no restart follows
                // the id change; if several had one, the last index wins.
                int apiIndex = -1;
                for (int i = 0; i < SdkGlobals.sessions.size(); i++) {
                    VigoSession impl = SdkGlobals.sessions.valueAt(i);
                    if (impl.apiChangesExecutor != null) {
                        impl.release(true);
                        apiIndex = i;
                    } else {
                        impl.stop();
                    }
                }

                // The id is stored only after all sessions are torn down, and startApiChanges runs
                // after the store, so the restart comes once the new id is in place in both
                // fields.
                ServiceRegistrar.instance.serviceId = serviceId;
                SdkGlobals.userId = serviceId;
                if (apiIndex != -1) {
                    SdkGlobals.sessions.valueAt(apiIndex).startApiChanges();
                }
            }
            bootstrap = ServiceRegistrar.instance;
        }
        bootstrap.getClass();
        SdkGlobals.debug = true;
        bootstrap2 = bootstrap;
        this.bootstrap = bootstrap2;
    }

}
