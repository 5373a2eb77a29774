// Stand-in for AndroidX's ResourcesCompat: a_2.a(resources, id, theme) getDrawable.
package z;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class f_2 {
    public static class a_2 {
        public static Drawable a(Resources resources, int id, Resources.Theme theme) {
            return resources.getDrawable(id, theme);
        }
    }
}
