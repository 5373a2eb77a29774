/*
 * run touches views, so it belongs on the main thread. It replaces the view's layout params and
 * reapplies the scale type one layout pass later.
 */
package app.update;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Places the player view at x, y with the given width and height, all in dp; a negative width or
 * height is a layout constant (-1 match parent, -2 wrap content). Once the view is laid out in
 * the new window, the video is fitted to it with the current scale type.
 */
public final class PlaybackEvent implements Runnable {
    public final float width;
    public final PlayerInteractor interactor;
    public final float height;
    public final float x;
    public final float y;

    public PlaybackEvent(float width, PlayerInteractor interactor, float height, float x, float y) {
        this.width = width;
        this.interactor = interactor;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        View view = interactor.presenter.getView();
        // With no view yet, or none any more, nothing changes.
        if (view == null) return;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width, metrics), size(height, metrics));
        // The margins place the view relative to the parent's top-left corner.
        params.leftMargin = PlayerInteractor.DpConverter.dpToPx(x, metrics);
        params.topMargin = PlayerInteractor.DpConverter.dpToPx(y, metrics);
        view.setLayoutParams(params);
        // Captured now, so the listener works with this presenter even if the interactor's field
        // changes later.
        VideoPlayerFragment presenter = interactor.presenter;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first, so the scale type is reapplied only once, on the layout pass that
                // setLayoutParams triggers.
                v.removeOnLayoutChangeListener(this);
                presenter.setScaleType(presenter.scaleType);
            }
        });
    }

    static int size(float dp, DisplayMetrics metrics) {
        // Negative values pass through as layout constants, truncated by the cast: -1 stays
        // MATCH_PARENT and -2 stays WRAP_CONTENT; 0 and above go through dpToPx.
        return dp < 0 ? (int) dp : PlayerInteractor.DpConverter.dpToPx(dp, metrics);
    }
}
