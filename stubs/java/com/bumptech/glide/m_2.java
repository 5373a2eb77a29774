// Stand-in for Glide's RequestBuilder: E the model (a Bitmap
// or Drawable), n the placeholder, k the override size, u a transformation, r/g/z settings, C(view)
// loads it: the bitmap, transformed, into the image view, or the placeholder when there is no model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class m_2<T> {
    final b_2 glide;
    final n_2 requestManager;
    final Class<T> transcodeClass;
    final Context context;
    final Map<m2.Option<?>, Object> options = new HashMap<>();
    Object model;
    Drawable placeholder;
    int overrideWidth = Integer.MIN_VALUE;
    int overrideHeight = Integer.MIN_VALUE;
    m2.e_2 transformation;
    f2.l_2 diskCacheStrategy = f2.l_2.a;

    public m_2(b_2 glide, n_2 requestManager, Class<T> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    public <V> m_2<T> r(m2.Option<V> option, V value) {
        options.put(option, value);
        return this;
    }

    public m_2<T> g(f2.l_2 strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public m_2<T> E(Object model) {
        this.model = model;
        return this;
    }

    public m_2<T> z(u2.g_2 requestOptions) {
        diskCacheStrategy = requestOptions.diskCacheStrategy;
        return this;
    }

    public m_2<T> n(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public m_2<T> k(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public m_2<T> u(m2.e_2 transformation, boolean required) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Loads at once on the calling thread, with no caching, and ignores the stored options and
     * disk cache strategy. A model that is not a Bitmap or Drawable, such as a URL string, shows
     * only the placeholder, where Glide would fetch it.
     */
    public void C(ImageView view) {
        Bitmap bitmap = model instanceof Bitmap ? (Bitmap) model : model instanceof BitmapDrawable ? ((BitmapDrawable) model).getBitmap() : null;
        if (bitmap == null) {
            view.setImageDrawable(model instanceof Drawable ? (Drawable) model : placeholder);
            return;
        }
        if (transformation != null) {
            // Without an override size, the bitmap's own size is used; Glide would use the target
            // view's size.
            int width = overrideWidth == Integer.MIN_VALUE ? bitmap.getWidth() : overrideWidth;
            int height = overrideHeight == Integer.MIN_VALUE ? bitmap.getHeight() : overrideHeight;
            bitmap = transformation.c(new g2.d(), bitmap, width, height);
        }
        view.setImageBitmap(bitmap);
    }
}
