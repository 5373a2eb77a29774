// Stand-in for ExoPlayer's DefaultCompositeSequenceableLoaderFactory (obfuscated as o1.b_2); the
// engine stand-in loads each source on one loader.
package o1;

public class b_2 {
}
