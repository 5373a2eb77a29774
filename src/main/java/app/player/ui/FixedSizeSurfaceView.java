/*
 * Surface view that can be pinned to an explicit pixel size. Until both dimensions are positive,
 * it measures like a plain SurfaceView.
 */
package app.player.ui;

import android.content.Context;
import android.view.SurfaceView;

public final class FixedSizeSurfaceView extends SurfaceView {
    public int height = 0;
    public int width = 0;

    public FixedSizeSurfaceView(Context context) {
        super(context);
    }

    public final void setSurfaceSize(int width, int height) {
        this.height = height;
        this.width = width;
        // requestLayout makes onMeasure report the new size, and setFixedSize makes the surface
        // buffer match it.
        requestLayout();
        getHolder().setFixedSize(width, height);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, setSurfaceSize(1280, 720) measures 1280x720 whatever the parent allows,
        // while 0 for either value falls back to normal measuring.
        if ((width > 0) && (height > 0))
            setMeasuredDimension(width, height);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
