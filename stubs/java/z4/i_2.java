// Stand-in for ExoPlayer's HlsPlaylistParserFactory.
package z4;

import n5.c0_2;

public interface i_2 {
    /**
     * No overload taking the master and previous media playlist, which ExoPlayer's has.
     */
    c0_2.a_2<HlsPlaylist> create();
}
