// Stand-in for Glide's DiskCacheStrategy: a ALL, d NONE.
package f2;

public final class l_2 {
    public static final l_2 a = new l_2(true);
    public static final l_2 d = new l_2(false);
    public final boolean caches;

    l_2(boolean caches) {
        this.caches = caches;
    }
}
