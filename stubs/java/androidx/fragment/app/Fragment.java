// Stand-in for AndroidX's Fragment: the callbacks and accessors the app calls. Its FragmentManager
// (y_2) creates the view into the container and moves it through the host activity's lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    q_2 host;
    int state = INITIALIZING;
    int containerId;
    String tag;
    View view;
    boolean removing;

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public final q_2 getActivity() {
        return host;
    }

    public final q_2 requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public final Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final View getView() {
        return view;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isDetached() {
        // Derived from host and state here, while AndroidX's isDetached reports whether detach()
        // was called on the fragment.
        return host == null && state != INITIALIZING;
    }

    public final boolean isAdded() {
        return host != null && !removing;
    }
}
