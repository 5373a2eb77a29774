// Stand-in for ExoPlayer's Renderer: t() is its track type (1 audio, 2 video, 3 text, 5 metadata).
package n3;

public class Renderer {
    final int trackType;
    Object output;
    float volume = 1f;

    public Renderer(int trackType) {
        this.trackType = trackType;
    }

    public int t() {
        return trackType;
    }
}
