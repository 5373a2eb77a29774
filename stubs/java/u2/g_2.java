// Stand-in for Glide's RequestOptions: g(strategy) sets the disk cache strategy.
package u2;

public class g_2 {
    public f2.l_2 diskCacheStrategy = f2.l_2.a;

    public g_2 g(f2.l_2 strategy) {
        diskCacheStrategy = strategy;
        return this;
    }
}
