// Stand-in for AndroidX's DefaultLifecycleObserver: each lifecycle step, doing nothing by default.
package androidx.lifecycle;

/**
 * Only onStart and onStop exist here; AndroidX's interface also has onCreate, onResume, onPause
 * and onDestroy.
 */
public interface DefaultLifecycleObserver {
    default void onStart(LifecycleOwner owner) {
    }

    default void onStop(LifecycleOwner owner) {
    }
}
