// Stand-in for AndroidX's DisplayManagerCompat: one per context, giving the display by id.
package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.WeakHashMap;

public final class DisplayCompat {
    public static final WeakHashMap<Context, DisplayCompat> instances = new WeakHashMap<>();
    public final Context context;

    public DisplayCompat(Context context) {
        this.context = context;
    }

    public static final class Api17Impl {
        public static Display getDisplay(DisplayManager manager, int displayId) {
            return manager.getDisplay(displayId);
        }
    }
}
