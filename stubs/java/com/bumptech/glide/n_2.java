// Stand-in for Glide's RequestManager: i the Glide, j the context.
package com.bumptech.glide;

import android.content.Context;

public final class n_2 {
    public final b_2 i;
    public final Context j;

    n_2(b_2 glide, Context context) {
        this.i = glide;
        this.j = context;
    }
}
