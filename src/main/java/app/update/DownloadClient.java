/*
 * Holds the DownloadManager that DownloadStatusTask queries for progress.
 */
package app.update;

import android.app.DownloadManager;

public final class DownloadClient {

    public final DownloadManager manager;

    public DownloadClient(DownloadManager downloadManager) {
        this.manager = downloadManager;
    }

}
