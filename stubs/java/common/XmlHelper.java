// Stand-in for helpers gathered in common.XmlHelper: ExoPlayer's Assertions.checkNotNull and
// DataSourceUtil.closeQuietly, and Material's text view styleables (the text appearance, then
// android:lineHeight and lineHeight, at indices 0, 1, 2).
package common;

import java.io.IOException;

public final class XmlHelper {
    public static final int[] TEXT_VIEW_ATTRS = {android.R.attr.textAppearance, android.R.attr.lineHeight, info.zalvirex.smartbtv.R.attr.lineHeight};
    public static final int[] TEXT_APPEARANCE_ATTRS = TEXT_VIEW_ATTRS;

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
