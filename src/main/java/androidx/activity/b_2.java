package androidx.activity;

import com.github.rubensousa.previewseekbar.PreviewSeekBar;

/** R8-merged lambda 19: hides the seek bar's preview once scrubbing has stopped. */
public final class b_2 implements Runnable {
    public final int kind;
    public final PreviewSeekBar seekBar;

    public b_2(int kind, PreviewSeekBar seekBar) {
        this.kind = kind;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.j.a();
    }
}
