// Stand-in for Glide's GifOptions: a decode format, b disable animation.
package q2;

import m2.Option;

public final class h_2 {
    public static final Option<d2.b_2> a = new Option<>("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final Option<Boolean> b = new Option<>("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
