/*
 * The constructor only copies the application's uid into SdkGlobals.appUid, where later code reads
 * it.
 */
package app.sdk;

import android.content.Context;

import app.transport.SdkGlobals;

/** Prepares the SDK for this app: its traffic counters are read for the app's uid. */
public final class SdkInitializer {
    public SdkInitializer(Context context) {
        SdkGlobals.appUid = context.getApplicationInfo().uid;
    }
}
