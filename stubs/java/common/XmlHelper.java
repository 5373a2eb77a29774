// Stand-in for helpers R8 merged into common.XmlHelper: ExoPlayer's Assertions.checkNotNull and
// DataSourceUtil.closeQuietly.
package common;

import java.io.IOException;

public final class XmlHelper {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    /** Closes the source, ignoring a failure to close. */
    public static void closeQuietly(n5.DataSource dataSource) {
        try {
            if (dataSource != null) dataSource.close();
        } catch (IOException e) {
            // nothing to do: the source is done with
        }
    }
}
