/*
 * Reaches through a MainActivity's playerInteractor for its player fragment, the fragment's view
 * and its mediaPlayer cast to ExoPlayerImpl, which WatchdogTest uses to inspect the engine's
 * pending callbacks.
 */
package info.zalvirex.smartbtv;

import android.view.View;

import app.exoplayer.ExoPlayerImpl;
import app.update.VideoPlayerFragment;

/** The player fragment MainActivity put in its player container, for tests to look at. */
final class VideoPlayerFragmentAccess {
    final VideoPlayerFragment fragment;

    VideoPlayerFragmentAccess(MainActivity activity) {
        fragment = activity.playerInteractor.presenter;
    }

    ExoPlayerImpl engine() {
        return (ExoPlayerImpl) fragment.mediaPlayer;
    }

    View view() {
        return fragment.getView();
    }
}
