// Stand-in for ExoPlayer's BaseMediaSource: a media item the engine stand-in
// loads on its loader thread through load(output, transferListener).
package t4;

import java.io.IOException;

import n3.n0_2;
import n5.TransferListener;

public abstract class a_2 implements q_2 {
    protected final n0_2 mediaItem;

    protected a_2(n0_2 mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public n0_2 getMediaItem() {
        return mediaItem;
    }

    /** Loads the media into the output until it ends, the output is canceled, or a load fails. */
    public abstract void load(MediaOutput output, TransferListener transferListener) throws IOException;
}
