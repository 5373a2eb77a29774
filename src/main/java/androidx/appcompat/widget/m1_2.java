package androidx.appcompat.widget;

import info.zalvirex.smartbtv.MainActivity;

/** R8-merged lambda 16: ends the splash screen's wait for the first page load. */
public final class m1_2 implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public m1_2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstLoad = false;
    }
}
