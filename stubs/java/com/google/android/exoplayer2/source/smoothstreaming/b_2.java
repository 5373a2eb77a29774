// Stand-in for ExoPlayer's DefaultSsChunkSource as far as its Factory (a_2) is named.
package com.google.android.exoplayer2.source.smoothstreaming;

import n5.j_2;

public class b_2 {
    public static class a_2 {
        public final j_2.a_2 dataSourceFactory;

        public a_2(j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
