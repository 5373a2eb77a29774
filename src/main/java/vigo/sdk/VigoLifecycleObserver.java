/*
 * Keeps a static foreground flag up to date from the process lifecycle.
 */
package vigo.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Follows the app process: i is set while the app is in the foreground. */
public final class VigoLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Static, so every instance and every reader shares one flag. Being atomic, it can be read
     * from any thread.
     */
    public static final AtomicBoolean i = new AtomicBoolean();

    @Override
    public void onStart(LifecycleOwner owner) {
        // onStart sets the flag and onStop clears it.
        i.set(true);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        i.set(false);
    }
}
