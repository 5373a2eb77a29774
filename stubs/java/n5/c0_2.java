// Stand-in for ExoPlayer's ParsingLoadable as far as its Parser (a_2) is named.
package n5;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface c0_2 {
    interface a_2<T> {
        T a(Uri uri, InputStream stream) throws IOException;
    }
}
