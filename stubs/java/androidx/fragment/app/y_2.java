// Stand-in for AndroidX's FragmentManager: holds the activity's fragments, builds
// their views into their containers and moves them to the activity's lifecycle state.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class y_2 {
    final q_2 host;
    final ArrayList<Fragment> fragments = new ArrayList<>();
    int state = Fragment.INITIALIZING;

    y_2(q_2 host) {
        this.host = host;
    }

    /** findFragmentById: the fragment added to that container, or the one with that view id. */
    public Fragment D(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.containerId == id || (fragment.view != null && fragment.view.getId() == id)) return fragment;
        }
        return null;
    }

    void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment old : new ArrayList<>(fragments)) {
            if (old.containerId == containerId) remove(old);
        }
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragments.add(fragment);
        moveTo(fragment, state);
    }

    void remove(Fragment fragment) {
        fragment.removing = true;
        moveTo(fragment, Fragment.INITIALIZING);
        fragments.remove(fragment);
    }

    /** Moves every fragment to the activity's new state. */
    void dispatch(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(fragments)) moveTo(fragment, newState);
    }

    void moveTo(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.host = host;
                    f.onAttach(host);
                    f.onCreate(null);
                    // Goes from attach straight to the view, with no onViewCreated,
                    // onActivityCreated or saved view state as in AndroidX.
                    createView(f);
                    break;
                case Fragment.CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.CREATED:
                    if (f.view != null) {
                        f.onDestroyView();
                        if (f.view.getParent() instanceof ViewGroup) ((ViewGroup) f.view.getParent()).removeView(f.view);
                    }
                    f.onDestroy();
                    f.onDetach();
                    f.host = null;
                    break;
            }
            f.state--;
        }
    }

    private void createView(Fragment f) {
        if (f.view != null) return;
        // An id with no matching view gives a null container and leaves the view unattached here;
        // AndroidX throws IllegalArgumentException instead.
        ViewGroup container = f.containerId != 0 ? host.findViewById(f.containerId) : null;
        View view = f.onCreateView(LayoutInflater.from(host), container, null);
        f.view = view;
        if (view != null && container != null) container.addView(view);
    }
}
