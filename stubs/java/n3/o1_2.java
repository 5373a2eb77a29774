// Stand-in for ExoPlayer's SeekParameters: c closest sync, d default (exact).
package n3;

public class o1_2 {
    public static final o1_2 c = new o1_2(true);
    public static final o1_2 d = new o1_2(false);
    public final boolean toSync;

    o1_2(boolean toSync) {
        this.toSync = toSync;
    }
}
