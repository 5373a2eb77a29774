// Stand-in for Glide: d(context) its request manager.
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    static final b_2 glide = new b_2();

    public static n_2 d(Context context) {
        return new n_2(glide, context);
    }
}
