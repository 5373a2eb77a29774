/*
 * A Runnable that clears MainActivity.firstLoad.
 */
package info.zalvirex.smartbtv;

/** Ends the splash screen's wait for the first page load. */
public final class FirstLoadTimeout implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public FirstLoadTimeout(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // SplashKeepCondition reads this flag, so once it is false the splash screen stops being
        // kept, whatever state the page is in.
        activity.firstLoad = false;
    }
}
