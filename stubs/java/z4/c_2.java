// Stand-in for ExoPlayer's FilteringHlsPlaylistParserFactory: keeps the
// variants the stream keys name (index = stream index of group 0).
package z4;

import java.util.List;

import n5.c0_2;

public class c_2 implements i_2 {
    final i_2 factory;
    final List<s4.c_2> streamKeys;

    public c_2(i_2 factory, List<s4.c_2> streamKeys) {
        this.factory = factory;
        this.streamKeys = streamKeys;
    }

    @Override
    public c0_2.a_2<HlsPlaylist> create() {
        c0_2.a_2<HlsPlaylist> parser = factory.create();
        return (uri, stream) -> {
            HlsPlaylist playlist = parser.a(uri, stream);
            if (!playlist.isMaster()) return playlist;
            HlsPlaylist filtered = new HlsPlaylist();
            // groupIndex is ignored and variants follow key order, while ExoPlayer matches group 0
            // and keeps playlist order.
            for (s4.c_2 key : streamKeys) {
                if (key.streamIndex < playlist.variants.size()) filtered.variants.add(playlist.variants.get(key.streamIndex));
            }
            return filtered;
        };
    }
}
