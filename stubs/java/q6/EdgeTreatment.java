// Stand-in for Material's EdgeTreatment (q6): the shape of one edge of a shaped drawable; the
// subclass holds its own figures.
package q6;

/**
 * This class is empty, while Material's class supplies getEdgePath.
 */
public class EdgeTreatment {
}
