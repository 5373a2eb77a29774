// Stand-in for AndroidX's FragmentActivity: owns the FragmentManager, inflates
// <fragment> tags whose class is a stand-in Fragment, and moves its fragments with its lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class q_2 extends Activity {
    /** The field chain mFragments.mHost.mFragmentManager, read as x_3.a.m. */
    public final FragmentController x_3 = new FragmentController(new y_2(this));

    public static final class FragmentController {
        public final HostCallbacks a;

        FragmentController(y_2 manager) {
            a = new HostCallbacks(manager);
        }
    }

    public static final class HostCallbacks {
        public final y_2 m;

        HostCallbacks(y_2 manager) {
            m = manager;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x_3.a.m.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        x_3.a.m.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        x_3.a.m.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        x_3.a.m.dispatch(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        x_3.a.m.dispatch(Fragment.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        x_3.a.m.dispatch(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return super.onCreateView(parent, name, context, attrs);
        // Reads only name and id; AndroidX also reads android:tag and requires an id, a tag or a
        // parent with an id.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.name, android.R.attr.id});
        String className = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        if (className == null) className = attrs.getAttributeValue(null, "class");
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A class that fails to load or is not a Fragment falls back to the activity's own
            // view here, where AndroidX throws.
            return super.onCreateView(parent, name, context, attrs);
        }
        fragment.host = this;
        fragment.onInflate(context, attrs, null);
        y_2 manager = x_3.a.m;
        fragment.containerId = id;
        manager.fragments.add(fragment);
        manager.moveTo(fragment, Fragment.CREATED);
        View view = fragment.view;
        if (view != null && view.getId() == View.NO_ID) view.setId(id);
        manager.moveTo(fragment, manager.state);
        return view;
    }
}
