// Stand-in for ExoPlayer's MappingTrackSelector as far as its MappedTrackInfo
// (a_2: a the renderer count, c the track groups mapped to each renderer) is named.
package l5;

import t4.h0_2;

public class i_2 {
    public static final class a_2 {
        public final int a;
        public final h0_2[] c;

        public a_2(h0_2[] rendererTrackGroups) {
            this.a = rendererTrackGroups.length;
            this.c = rendererTrackGroups;
        }
    }
}
