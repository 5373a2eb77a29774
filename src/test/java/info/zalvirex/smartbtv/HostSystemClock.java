/*
 * Replaces Robolectric's SystemClock.sleep with a real wait measured on System.nanoTime, so a
 * sleep takes as long as it asks for.
 */
package info.zalvirex.smartbtv;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The device's SystemClock.sleep: the calling thread really sleeps, keeping its interrupt, as on
 * the device. Robolectric's only moves the shared clock on, so a background thread's sleep would
 * run the app's clock (and its player) ahead of real time; Host.idle moves the clock instead.
 */
@Implements(SystemClock.class)
public class HostSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // The deadline is fixed once, so after an interrupt the loop sleeps only the time left:
        // 1500 ms interrupted at 400 ms sleeps about 1100 ms more.
        long end = System.nanoTime() + millis * 1_000_000L;
        boolean interrupted = false;
        for (long left; (left = end - System.nanoTime()) > 0; ) {
            try {
                Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // The interrupt swallowed during the wait is restored for the caller.
        if (interrupted) Thread.currentThread().interrupt();
    }
}
