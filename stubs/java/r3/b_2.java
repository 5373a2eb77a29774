// Stand-in for ExoPlayer's DefaultDrmSessionManager: holds the DRM scheme and
// license server of a media item; the engine stand-in decrypts nothing.
package r3;

import n3.n0_2;

public class b_2 implements i_2 {
    public final n0_2.d configuration;

    public b_2(n0_2.d configuration) {
        this.configuration = configuration;
    }
}
