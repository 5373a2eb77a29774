// Stand-in for ExoPlayer's Cue: one line of subtitle text.
package b5;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
