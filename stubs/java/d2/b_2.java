// Stand-in for Glide's DecodeFormat (obfuscated as d2.b_2).
package d2;

public enum b_2 {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
