// Stand-in for ExoPlayer's MediaSource (obfuscated as t4.q_2).
package t4;

import n3.n0_2;

public interface q_2 {
    n0_2 getMediaItem();
}
