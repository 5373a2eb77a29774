/*
 * Keeps the splash screen visible exactly as long as MainActivity.firstLoad is true.
 */
package info.zalvirex.smartbtv;

/** The splash screen stays until the activity's first page load starts. */
public final class SplashKeepCondition implements h0.l_2.KeepOnScreenCondition {
    public final int kind;
    public final MainActivity activity;

    public SplashKeepCondition(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // The flag is read on every call, so when FirstLoadTimeout clears it, the next check lets
        // the splash go.
        return activity.firstLoad;
    }
}
