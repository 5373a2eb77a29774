// Stand-in for Material's MaterialThemeOverlay (w6.ThemeOverlay): wrap gives the context a view is
// made with; without Material's theme overlay attribute it is the context itself.
package w6;

import android.content.Context;
import android.util.AttributeSet;

public final class ThemeOverlay {
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Ignores attrs; Material may wrap the context.
        return context;
    }
}
