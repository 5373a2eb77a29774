// Stand-in for MPAndroidChart's Entry: one point; q(x) sets its x.
package d3;

public class f_2 {
    public float x;
    public final float y;

    public f_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void q(float x) {
        this.x = x;
    }
}
