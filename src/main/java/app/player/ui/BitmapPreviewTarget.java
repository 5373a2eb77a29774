/*
 * Handles a bitmap delivered to this Glide target by starting a second Glide request for that
 * bitmap, which loads into the fragment's preview image. The request passes the image's current
 * drawable to n(...) and ends with a PercentCropTransformation built from startMs and endMs. e
 * puts a given drawable straight onto the same view, and g ignores its drawable.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class BitmapPreviewTarget extends v2.c_2<Bitmap> {
    public final PreviewState state;
    /**
     * startMs and endMs are used only to build the PercentCropTransformation in h.
     */
    public final long startMs;
    public final long endMs;

    public BitmapPreviewTarget(PreviewState state, long startMs, long endMs) {
        this.state = state;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public void h(Object o) {
        // The transition is always w2.a_2.a and appears only in the log line.
        w2.a_2 transition = w2.a_2.a;
        Bitmap resource = (Bitmap) o;
        Log.d("PlayerBaseFragment", "onResourceReady() called with: resource = [" + resource + "], transition = [" + transition + "]");
        com.bumptech.glide.n_2 glide = com.bumptech.glide.b_2.d(state.fragment.appContext);
        com.bumptech.glide.m_2<Drawable> request = new com.bumptech.glide.m_2<>(glide.i, glide, Drawable.class, glide.j)
                .r(m2.l_2.f, d2.b_2.PREFER_RGB_565)
                .r(q2.h_2.a, d2.b_2.PREFER_RGB_565)
                .g(f2.l_2.d)
                .r(q2.h_2.b, true)
                .E(resource)
                .z(new u2.g_2().g(f2.l_2.a))
                .n(state.fragment.previewImage.getDrawable())
                .k(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .u(new PercentCropTransformation(startMs, endMs), true);
        // C(...) hands the request the preview image view, the same view that e writes to
        // directly.
        request.C(state.fragment.previewImage);
    }

    @Override
    public void g(Drawable drawable) {
    }

    @Override
    public void e(Drawable drawable) {
        state.fragment.previewImage.setImageDrawable(drawable);
    }


}
