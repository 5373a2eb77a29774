// Stand-in for ExoPlayer's HlsPlaylistParserFactory (obfuscated as z4.i_2).
package z4;

import n5.c0_2;

public interface i_2 {
    c0_2.a_2<HlsPlaylist> create();
}
