/*
 * A Runnable that holds a kind code and a seek bar; each run makes one call through the bar's j
 * field, so it can be posted and run again.
 */
package app.player.ui;

import com.github.rubensousa.previewseekbar.PreviewSeekBar;

/** Hides the seek bar's preview once scrubbing has stopped. */
public final class HidePreviewRunnable implements Runnable {
    public final int kind;
    public final PreviewSeekBar seekBar;

    public HidePreviewRunnable(int kind, PreviewSeekBar seekBar) {
        this.kind = kind;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.j.a();
    }
}
