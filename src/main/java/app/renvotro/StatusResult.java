/*
 * Holds what StatusXmlTask parses: one DownloadSource per Source element.
 */
package app.renvotro;

import java.util.ArrayList;

public final class StatusResult {
    public static final int DEFAULT_CODE = 0;
    public ArrayList<DownloadSource> sources;

    public static final class DownloadSource {
    }
}
