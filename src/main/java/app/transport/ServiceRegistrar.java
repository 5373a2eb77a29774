package app.transport;

import android.content.Context;

import java.lang.ref.WeakReference;

import pool.Pool;
import store.KeyValueStore;
import util.SdkLog;
import vigo.sdk.VigoLifecycleObserver;

/**
 * Holds the context weakly so the registrar doesn't keep it alive. Each construction replaces
 * SdkGlobals.streamCategories and registers the shared lifecycle observer.
 */
public final class ServiceRegistrar {
    public final WeakReference<Context> contextRef;
    public String serviceId;
    public volatile static ServiceRegistrar instance;

    public ServiceRegistrar(final Context context, final String str) {
        this.contextRef = new WeakReference<Context>(context);
        SdkGlobals.streamCategories = new KeyValueStore(6);
        this.serviceId = str;
        new Pool(context);
        if (SdkGlobals.debug) {}
        final VigoLifecycleObserver instance = SdkGlobals.lifecycleObserver;
        final androidx.lifecycle.k_2 lifecycle = androidx.lifecycle.r_2.q.n;
        instance.getClass();
        lifecycle.a(instance);
        SdkLog.log("VigoLifecycleObserver", "registerLifecycle: lifecycle registered");
    }
}
