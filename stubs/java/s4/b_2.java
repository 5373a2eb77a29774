// Stand-in for ExoPlayer's FilteringManifestParser: parses with the given
// parser; the stand-in manifests hold no per-stream entries to filter by the stream keys.
package s4;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import n5.c0_2;

public class b_2<T> implements c0_2.a_2<T> {
    final c0_2.a_2<T> parser;
    final List<c_2> streamKeys;

    public b_2(c0_2.a_2<T> parser, List<c_2> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }

    @Override
    public T a(Uri uri, InputStream stream) throws IOException {
        return parser.a(uri, stream);
    }
}
