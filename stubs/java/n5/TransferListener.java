// Stand-in for ExoPlayer's TransferListener, in the form the app implements it.
package n5;

public interface TransferListener {
    /**
     * These callbacks lack the DataSource argument that ExoPlayer passes first.
     */
    void onTransferInitializing(DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd();
}
