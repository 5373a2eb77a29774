// Stand-in for Glide's DecodeFormat.
package d2;

public enum b_2 {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
