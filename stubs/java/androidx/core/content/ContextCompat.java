// Stand-in for AndroidX's ContextCompat: the platform calls it wraps.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
