// Stand-in for ExoPlayer's StreamKey: one stream of a manifest to keep.
package s4;

public class c_2 {
    public final int groupIndex;
    public final int streamIndex;

    public c_2(int groupIndex, int streamIndex) {
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }
}
