/*
 * Runnable that starts playback of a link on the presenter fragment, choosing between two paths.
 * It first tries to read the link as a magnet-style URI with tiger, dn and xl parts; if all three
 * parse, the fragment's RenvoTroController is sent a prepare request that reports back to the
 * fragment, otherwise the link is played directly with the given start position. The source tag
 * and error code are stored on the fragment on both paths, for the session reporting in
 * VideoPlayerFragment.
 */
package app.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.renvotro.RenvoTroController;
import app.renvotro.DcThreadPool;
import app.renvotro.RequestKey;
import app.renvotro.StartClientTask;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MagnetLoadTask implements Runnable {
    public final PlayerInteractor owner;
    public final String url;
    public final int startPosition;
    public final boolean autoStart;
    public final String sourceTag;
    public final int errorCode;

    public MagnetLoadTask(PlayerInteractor playerInteractor, String url, int startPosition, boolean autoStart, String sourceTag, int errorCode) {
        this.owner = playerInteractor;
        this.url = url;
        this.startPosition = startPosition;
        this.autoStart = autoStart;
        this.sourceTag = sourceTag;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        PlayerInteractor playerInteractor = this.owner;
        Intrinsics.checkNotNullParameter(playerInteractor, "this$0");
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "$url");
        VideoPlayerFragment videoPlayerFragment = playerInteractor.presenter;
        View view = videoPlayerFragment.getView();
        if (view != null) {
            // 0 is View.VISIBLE; this undoes the INVISIBLE state set by PlayerControlTask's stop
            // path.
            view.setVisibility(0);
        }
        // Parse the link as a magnet; a failed parse leaves it to direct playback
        RequestKey requestKey = new RequestKey();
        try {
            // firstMatch returns null when a part is missing, and replace on that null throws the
            // NullPointerException caught below. Example: for a link containing
            // tiger:ABC&dn=movie.mkv&xl=1234 the host becomes ABC and the path movie.mkv.
            requestKey.host = firstMatch(url, "tiger:(.*?)&").replace("tiger:", "").replace("&", "");
            String name = firstMatch(url, "dn=(.*?)(&|$)").replace("dn=", "").replace("&", "");
            // An empty dn value, as in dn=&, falls back to a greedy match of everything after dn=,
            // with every & stripped.
            requestKey.path = name.isEmpty() ? firstMatch(url, "dn=(.*)").replace("dn=", "").replace("&", "") : name;
        } catch (NullPointerException e) {
            requestKey = null;
        }
        if (requestKey != null) {
            try {
                // The same example gives 1234; a missing xl part throws NullPointerException and a
                // non-numeric one NumberFormatException, and both send the link to direct
                // playback.
                requestKey.timestamp = Long.parseLong(firstMatch(url, "xl=(.*?)(&|$)").replace("xl=", "").replace("&", ""));
            } catch (NumberFormatException | NullPointerException e) {
                // no size, or one that is not a number
                Log.e("MagnetParser", "parse " + e);
                requestKey = null;
            }
        }
        // Set before either path so that onPrepared in VideoPlayerFragment reads the values
        // belonging to this source.
        videoPlayerFragment.sourceTag = this.sourceTag;
        videoPlayerFragment.errorCode = this.errorCode;
        if (requestKey != null) {
            // The controller is created once and reused until stopPlayback clears it; a detached
            // fragment gives it a null context.
            if (videoPlayerFragment.renvoTro == null) {
                Context activity = videoPlayerFragment.getActivity();
                videoPlayerFragment.renvoTro = new RenvoTroController(activity != null ? activity.getApplicationContext() : null);
            }
            RenvoTroController renvoTroController = videoPlayerFragment.renvoTro;
            if (renvoTroController != null) {
                Log.d("e", "sendPrepare() called with: dcRetriesCount = [3], prepareDoneListener = [" + videoPlayerFragment + "]");
                // The controller is reset for the new request and any start task still running is
                // cancelled, so an older prepare cannot report back after this one.
                renvoTroController.clientRunning = false;
                renvoTroController.requestInfo = requestKey;
                AsyncTask startTask = renvoTroController.startTask;
                if (startTask != null) {
                    startTask.cancel(true);
                }
                (renvoTroController.startTask = new StartClientTask(renvoTroController, renvoTroController.buildUrl() + "/prepare", videoPlayerFragment))
                        .executeOnExecutor(DcThreadPool.EXECUTOR, new Void[0]);
            }
        } else {
            // Direct path: the seek position and the start flag go into the request.
            PlayerBaseFragment.PlaybackRequest playbackRequest = new PlayerBaseFragment.PlaybackRequest(url);
            playbackRequest.seekPosition = this.startPosition;
            // When the flag is true, the player is paused right after the source is set.
            boolean autoStart = playbackRequest.startPaused = this.autoStart;
            if (playbackRequest.scaleType == null) {
                playbackRequest.scaleType = 0;
                playbackRequest.scaleType = 3;
            }
            videoPlayerFragment.playSource(playbackRequest);
            if (autoStart) {
                videoPlayerFragment.pausePlayback();
            }
        }
    }

    /** The first match of the regex in the text, or null when there is none. */
    static String firstMatch(String text, String regex) {
        // The pattern is compiled on every call, and group() returns the whole match with its
        // delimiters, which is why callers strip the prefix and & afterwards.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
