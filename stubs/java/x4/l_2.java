// Stand-in for ExoPlayer's DASH ServiceDescriptionElement.
package x4;

/**
 * Empty; ExoPlayer's holds target offsets and playback speed limits.
 */
public class l_2 {
}
