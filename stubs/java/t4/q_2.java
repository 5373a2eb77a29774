// Stand-in for ExoPlayer's MediaSource.
package t4;

import n3.n0_2;

public interface q_2 {
    n0_2 getMediaItem();
}
