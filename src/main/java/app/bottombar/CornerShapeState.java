/*
 * Holds one float radius for each of four corners, on a cloneable edge treatment.
 */
package app.bottombar;

public final class CornerShapeState extends q6.EdgeTreatment implements Cloneable {

    public float topRightRadius;
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
}
