/*
 * Transfer listener that keeps one running sum of every reported byte count; the other callbacks
 * do nothing.
 */
package app.exoplayer;

import n5.DataSpec;
import n5.TransferListener;

public final class TransferBytesCounter implements TransferListener {

    /**
     * Never reset here. Readers take differences between samples, as the stats overlay does.
     */
    public long bytesTransferred = 0L;

    public TransferBytesCounter() {
    }

    @Override
    public final void onTransferInitializing(DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public final void onBytesTransferred(DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        this.bytesTransferred += bytesTransferred;
    }

    @Override
    public final void onTransferStart(DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public final void onTransferEnd() {
    }
}
