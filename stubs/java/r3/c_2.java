// Stand-in for ExoPlayer's DefaultDrmSessionManagerProvider: b(item) the
// manager for an item, a(configuration) a manager for a DRM configuration.
package r3;

import n3.n0_2;

public class c_2 {
    public i_2 b(n0_2 mediaItem) {
        n0_2.d configuration = mediaItem.j == null ? null : mediaItem.j.c;
        return configuration == null ? i_2.a : a(configuration);
    }

    public static b_2 a(n0_2.d configuration) {
        return new b_2(configuration);
    }
}
