// Stand-in for ExoPlayer's AudioFocusManager. The player is given no audio
// attributes, so focus is not handled and every command is PLAY_WHEN_READY (1): e(state, pwr)
// updateAudioFocus, g the volume multiplier, c the player control, a() release.
package n3;

public class c_2 {
    public float g = 1f;
    public Object c;

    public int e(int playbackState, boolean playWhenReady) {
        return 1;
    }

    public void a() {
    }
}
