// Stand-in for ExoPlayer's Timeline: o() window count, p() empty.
package n3;

public class s1_2 {
    public static final s1_2 EMPTY = new s1_2();

    public int o() {
        return 0;
    }

    public boolean p() {
        return o() == 0;
    }
}
