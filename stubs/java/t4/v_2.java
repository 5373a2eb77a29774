// Stand-in for ExoPlayer's MergingMediaSource: loads its sources side by side
// into one output; the tracks of each are numbered apart.
package t4;

import java.io.IOException;

import n5.TransferListener;
import w3.TrackOutput;

public class v_2 extends a_2 {
    final a_2[] sources;

    public v_2(a_2... sources) {
        super(sources[0].getMediaItem());
        this.sources = sources;
    }

    @Override
    public void load(MediaOutput output, TransferListener transferListener) throws IOException {
        IOException[] failure = new IOException[1];
        Thread[] threads = new Thread[sources.length];
        int[] pendingTracks = {sources.length};
        for (int i = 0; i < sources.length; i++) {
            int index = i;
            MediaOutput part = new MediaOutput() {
                public boolean canceled() { return output.canceled(); }
                public void live(boolean live) { output.live(live); }
                public TrackOutput track(int id, int type) { return output.track(index * 100000 + id, type); }
                public void durationUs(long durationUs) { if (index == 0) output.durationUs(durationUs); }
                public void endTracks() {
                    synchronized (pendingTracks) {
                        if (--pendingTracks[0] == 0) output.endTracks();
                    }
                }
            };
            threads[i] = new Thread(() -> {
                try {
                    sources[index].load(part, transferListener);
                } catch (IOException e) {
                    failure[0] = e;
                }
            }, "MergingMediaSource:" + i);
            threads[i].start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (failure[0] != null) throw failure[0];
    }
}
