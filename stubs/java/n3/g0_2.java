// Stand-in for ExoPlayer's ExoPlayerLibraryInfo: a the registered modules,
// b them as text.
package n3;

import java.util.HashSet;

public class g0_2 {
    public static final HashSet<String> a = new HashSet<>();
    public static String b = "goog.exo.core";

    static {
        a.add("goog.exo.core");
    }
}
