// Stand-in for ExoPlayer's DashChunkSource as far as its Factory (a_3) is named.
package com.google.android.exoplayer2.source.dash;

public interface a_2 {
    interface a_3 {
    }
}
