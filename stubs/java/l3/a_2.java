// Stand-in for PreviewSeekBar's PreviewLoader: asked for the preview of a
// position while the bar shows one; a loader that makes none keeps the default.
package l3;

public interface a_2 {
    default void loadPreview(long currentPosition, long max) {
    }
}
