// Stand-in for ExoPlayer's IllegalSeekPositionException.
package n3;

/**
 * Carries none of the timeline, window index or position fields that ExoPlayer's exception has.
 */
public class k0_2 extends IllegalStateException {
}
