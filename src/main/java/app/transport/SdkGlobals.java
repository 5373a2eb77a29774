/*
 * Process-wide static state shared by the transport classes. Fields are assigned elsewhere:
 * ConfigFetchTask creates httpClient on first use, and ServiceRegistrar replaces streamCategories
 * each time it is constructed.
 */
package app.transport;

import android.content.Context;
import android.util.SparseArray;

import pool.Pool;
import store.KeyValueStore;
import o1.MutablePair;
import vigo.sdk.VigoLifecycleObserver;

public final class SdkGlobals {
    public static String userId = "Insert Service User ID";
    public static Context appContext;
    public static boolean debug;
    public static TelephonyReporter sdkClient;
    public static int appUid;
    public static KeyValueStore streamCategories;
    /**
     * The second element holds the http.HttpClient that ConfigFetchTask casts and uses.
     */
    public static MutablePair httpClient;
    public static TransportTestTask transportTask;

    public static final SparseArray<VigoSession> sessions = new SparseArray<VigoSession>();
    public static final VigoLifecycleObserver lifecycleObserver = new VigoLifecycleObserver();
    public static final Pool bufferPool = new Pool(7);
}
