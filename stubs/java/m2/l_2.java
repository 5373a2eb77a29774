// Stand-in for Glide's Downsampler: f its decode format option.
package m2;

public final class l_2 {
    /**
     * This option has no default value, unlike Glide's, which defaults to DecodeFormat.DEFAULT.
     */
    public static final Option<d2.b_2> f = new Option<>("com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeFormat");
}
