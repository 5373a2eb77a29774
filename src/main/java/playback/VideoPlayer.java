/*
 * Declares the player engine's operations: setting the source and managing the lifecycle, reading
 * position and video geometry, volume, tracks, a debug overlay, the surface, and one setter per
 * listener marker interface.
 */
package playback;

import android.view.SurfaceView;
import android.view.View;

import info.zalvirex.megatv.baseplayer.player.TrackSelection;

import java.io.IOException;
import java.io.InputStream;

/** The player engine as the player fragment drives it. */
public interface VideoPlayer {
    /**
     * The whole source is given in one call: two URLs, a license URL, a scheme, a content id and a
     * stream. Only this method and prepare() are declared to throw IOException.
     */
    void setDataSource(String url, String secondaryUrl, String licenseUrl, String scheme, int contentId, InputStream stream) throws IOException;

    void prepare() throws IOException;

    void start();

    void startWithPause();

    void pause();

    void seekTo(int positionMs);

    void reset();

    void release();

    void refresh();

    boolean isPrepared();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    float getPixelAspectRatio();

    void setVolume(float level);

    void boostVolume(int gainMb);

    /**
     * Tracks are read as a TrackSelection, and selectTrack and deselectTrack take its nested Track
     * type.
     */
    TrackSelection getTracks();

    void selectTrack(TrackSelection.Track track);

    void deselectTrack(TrackSelection.Track track);

    void showDebugInfo(View view);

    void hideDebugInfo();

    void setDisplay(SurfaceView display);

    void setLoadingView(View view);

    void invalidateSurface();

    void reattachSurface();

    /**
     * Each setter takes one of this package's marker interfaces. Those interfaces declare no
     * methods.
     */
    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingListener(OnBufferingListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnMediaChangeListener(OnMediaChangeListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnSubtitlesClearedListener(OnSubtitlesClearedListener listener);

    void setOnTracksChangedListener(OnTracksChangedListener listener);
}
