// Stand-in for ExoPlayer's HlsDataSourceFactory: the data source for playlists and segments.
package y4;

import n5.DataSource;
import n5.j_2;

public class h_2 {
    final j_2.a_2 factory;

    public h_2(j_2.a_2 factory) {
        this.factory = factory;
    }

    public DataSource a(int dataType) {
        return factory.a();
    }
}
