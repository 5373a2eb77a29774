// Stand-in for ExoPlayer's track selection util: a_2.b normalizes a list of
// language codes (lower case, empty codes dropped).
package l5;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class l_2 {
    public static class a_2 {
        public static List<String> b(String[] languages) {
            List<String> out = new ArrayList<>();
            for (String language : languages) {
                if (language != null && !language.isEmpty()) out.add(language.toLowerCase(Locale.ROOT));
            }
            return out;
        }
    }
}
