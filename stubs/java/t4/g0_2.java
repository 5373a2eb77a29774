// Stand-in for ExoPlayer's TrackGroup: i length, l formats.
package t4;

import n3.i0_2;

/**
 * Without an equals override, groups compare by identity, unlike ExoPlayer's TrackGroup, which
 * compares formats.
 */
public class g0_2 {
    public final int i;
    public final i0_2[] l;

    public g0_2(i0_2... formats) {
        this.l = formats;
        this.i = formats.length;
    }
}
