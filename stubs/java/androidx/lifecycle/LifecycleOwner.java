// Stand-in for AndroidX's LifecycleOwner.
package androidx.lifecycle;

public interface LifecycleOwner {
    k_2 getLifecycle();
}
