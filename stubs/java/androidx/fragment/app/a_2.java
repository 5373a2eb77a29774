// Stand-in for AndroidX's BackStackRecord: e(...) = replace, d(false) = commit.
package androidx.fragment.app;

import java.util.ArrayList;

public class a_2 {
    final y_2 manager;
    final ArrayList<Object[]> ops = new ArrayList<>();

    public a_2(y_2 manager) {
        this.manager = manager;
    }

    /** Queues an operation; command 2 is replace. */
    public void e(int containerViewId, Fragment fragment, String tag, int command) {
        if (command != 2) throw new UnsupportedOperationException("op " + command);
        ops.add(new Object[] {containerViewId, fragment, tag});
    }

    /** Commits; the stand-in runs the operations at once. */
    public int d(boolean allowStateLoss) {
        for (Object[] op : ops) manager.replace((Integer) op[0], (Fragment) op[1], (String) op[2]);
        ops.clear();
        return 0;
    }
}
