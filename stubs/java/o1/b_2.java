// Stand-in for ExoPlayer's DefaultCompositeSequenceableLoaderFactory; the
// engine stand-in loads each source on one loader.
package o1;

public class b_2 {
}
