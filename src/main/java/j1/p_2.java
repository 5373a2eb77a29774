// The view binding of activity_main (obfuscated as j1.p_2): a root, b player_container,
// c root, d web_view.
package j1;

import android.view.View;

public class p_2 {
    public final View a;
    public final View b;
    public final View c;
    public final View d;

    public p_2(View root, View playerContainer, View rootAgain, View webView) {
        a = root;
        b = playerContainer;
        c = rootAgain;
        d = webView;
    }
}
