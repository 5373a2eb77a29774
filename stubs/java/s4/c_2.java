// Stand-in for ExoPlayer's StreamKey (obfuscated as s4.c_2): one stream of a manifest to keep.
package s4;

public class c_2 {
    public final int groupIndex;
    public final int streamIndex;

    public c_2(int groupIndex, int streamIndex) {
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }
}
