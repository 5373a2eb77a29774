// Stand-in for MPAndroidChart's YAxis: as the x axis, plus w custom minimum,
// x maximum, y minimum, z range.
package c3;

public class i_2 extends h_2 {
    public boolean w;
    public float x;
    public float y;
    public float z;
}
