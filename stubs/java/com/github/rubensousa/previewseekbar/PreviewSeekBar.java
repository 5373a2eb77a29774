// Stand-in for PreviewSeekBar: a seek bar whose delegate (j: a() hide, c() show) asks its preview
// loader for the scrubbed position while the preview is enabled.
package com.github.rubensousa.previewseekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PreviewSeekBar extends AppCompatSeekBar {
    public final Delegate j = new Delegate();
    l3.a_2 loader;
    boolean previewEnabled = true;
    boolean animationEnabled = true;

    public PreviewSeekBar(Context context) {
        super(context);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final class Delegate {
        public boolean showing;

        public void a() {
            showing = false;
        }

        public void c() {
            if (!previewEnabled) return;
            showing = true;
            if (loader != null) loader.loadPreview(getProgress(), getMax());
        }
    }

    public void setPreviewLoader(l3.a_2 loader) {
        this.loader = loader;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
        if (!enabled) j.a();
    }

    /**
     * The flag is only stored; this stub draws no preview view, so there is no animation to turn
     * off.
     */
    public void setPreviewAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }
}
