// Stand-in for ExoPlayer's ExoTrackSelection as the load control sees it: one selected track.
package l5;

import n3.i0_2;

public interface TrackSelection {
    i0_2 getSelectedFormat();
}
