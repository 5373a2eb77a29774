// Stand-in for ExoPlayer's DefaultDashChunkSource as far as its Factory (a_2) is named.
package com.google.android.exoplayer2.source.dash;

import n5.j_2;

public class c_2 {
    public static class a_2 implements com.google.android.exoplayer2.source.dash.a_2.a_3 {
        public final j_2.a_2 dataSourceFactory;

        public a_2(j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
