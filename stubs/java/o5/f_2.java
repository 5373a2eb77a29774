// Stand-in for ExoPlayer's DebugTextViewHelper: while started (d) it writes
// the player's state, video and audio formats and decoder counters into the text view (b) every
// second and on each state change, through its updater (c).
package o5;

import android.widget.TextView;

import java.util.Locale;

import n3.a0_2;
import n3.g1_2;
import n3.i0_2;

public class f_2 {
    public final Object a;
    public final TextView b;
    public final a_2 c = new a_2();
    public boolean d;

    public f_2(a0_2 player, TextView textView) {
        this.a = player;
        this.b = textView;
    }

    public final class a_2 implements Runnable, g1_2.b_2 {
        @Override
        public void run() {
            f_2.this.b();
        }

        @Override
        public void M(int playbackState, boolean playWhenReady) {
            f_2.this.b();
        }
    }

    /** updateAndPost */
    public void b() {
        a0_2 player = (a0_2) a;
        b.setText(playerState(player) + videoString(player) + audioString(player));
        b.removeCallbacks(c);
        b.postDelayed(c, 1000);
    }

    static String playerState(a0_2 player) {
        String[] states = {"?", "idle", "buffering", "ready", "ended"};
        return String.format(Locale.US, "playWhenReady:%s playbackState:%s item:%s", player.g(), states[player.i()], player.p());
    }

    static String videoString(a0_2 player) {
        i0_2 format = player.videoFormat;
        q3.DecoderCounters counters = player.U;
        if (format == null || counters == null) return "";
        // ExoPlayer's video line also shows the pixel aspect ratio and frame-processing offset,
        // which this one leaves out.
        return "\n" + format.t + "(id:" + format.i + " r:" + format.y + "x" + format.z + counters(counters) + ")";
    }

    static String audioString(a0_2 player) {
        i0_2 format = player.audioFormat;
        q3.DecoderCounters counters = player.audioDecoderCounters;
        if (format == null || counters == null) return "";
        return "\n" + format.t + "(id:" + format.i + " hz:" + format.H + " ch:" + format.G + counters(counters) + ")";
    }

    static String counters(q3.DecoderCounters counters) {
        // There is no ensureUpdated() call here, which ExoPlayer makes before reading the
        // counters.
        return " sib:" + counters.skippedInputBufferCount + " sb:" + counters.skippedOutputBufferCount + " rb:"
                + counters.renderedOutputBufferCount + " db:" + counters.droppedBufferCount + " mcdb:"
                + counters.maxConsecutiveDroppedBufferCount + " dk:" + counters.droppedToKeyframeCount;
    }
}
