/*
 * A plain holder of the three FrameLayouts and the WebView in the main layout.
 */
package info.zalvirex.smartbtv.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;

/** The view binding of activity_main: the root, player_container and web_view. */
public class ActivityMainBinding {
    /**
     * rootView and root are separate fields, both FrameLayouts. The constructor assigns each one
     * from its own argument.
     */
    public final FrameLayout rootView;
    public final FrameLayout playerContainer;
    public final FrameLayout root;
    public final WebView webView;

    public ActivityMainBinding(FrameLayout rootView, FrameLayout playerContainer, FrameLayout root, WebView webView) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
        this.root = root;
        this.webView = webView;
    }
}
