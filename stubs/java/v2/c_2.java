// Stand-in for Glide's CustomTarget: h(resource) when loaded, g(placeholder)
// when cleared, e(errorDrawable) when the load failed.
package v2;

import android.graphics.drawable.Drawable;

public abstract class c_2<T> {
    public abstract void h(Object resource);

    public abstract void g(Drawable placeholder);

    public abstract void e(Drawable errorDrawable);
}
