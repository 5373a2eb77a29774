package n3;

import info.zalvirex.smartbtv.MainActivity;

/** R8-merged lambda 6: the splash screen stays until the activity's first page load starts. */
public final class s_2 implements h0.l_2.KeepOnScreenCondition {
    public final int kind;
    public final MainActivity activity;

    public s_2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return activity.firstLoad;
    }
}
