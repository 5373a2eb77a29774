// Stand-in for ExoPlayer's BaseDataSource: tells the transfer listeners of each transfer, and hands
// itself to a listener that keeps its sources.
package n5;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDataSource implements DataSource {
    final boolean isNetwork;
    final CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<>();
    DataSpec dataSpec;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        // A null listener is ignored here; ExoPlayer's BaseDataSource rejects it with an
        // exception.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        // Handing the source to a Keeper has no counterpart in ExoPlayer's BaseDataSource.
        if (listener instanceof Keeper) ((Keeper) listener).keep(this);
    }

    /** A transfer listener that keeps the sources it listens to, to close them when their load is stopped. */
    public interface Keeper {
        void keep(DataSource source);
    }

    protected void transferInitializing(DataSpec spec) {
        for (TransferListener l : listeners) l.onTransferInitializing(spec, isNetwork);
    }

    protected void transferStarted(DataSpec spec) {
        dataSpec = spec;
        for (TransferListener l : listeners) l.onTransferStart(spec, isNetwork);
    }

    protected void bytesTransferred(int bytes) {
        for (TransferListener l : listeners) l.onBytesTransferred(dataSpec, isNetwork, bytes);
    }

    protected void transferEnded() {
        if (dataSpec == null) return;
        dataSpec = null;
        for (TransferListener l : listeners) l.onTransferEnd();
    }
}
