// Stand-in for ExoPlayer's PlaybackParameters.
package n3;

public class f1_2 {
    /**
     * Pitch is not kept; ExoPlayer's PlaybackParameters also holds a pitch.
     */
    public static final f1_2 DEFAULT = new f1_2(1f);
    public final float speed;

    public f1_2(float speed) {
        this.speed = speed;
    }
}
