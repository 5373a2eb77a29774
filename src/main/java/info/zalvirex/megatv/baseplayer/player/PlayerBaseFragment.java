/*
 * Hosts a full-screen video player with TV-style on-screen controls. It drives a VideoPlayer
 * engine through a manual state machine kept in playerState. playSource resets the engine, sets
 * the data source and prepares it, and the engine then calls back into onPrepared,
 * onVideoSizeChanged, onSeekComplete, onCompletion and onError, which move the state, size the
 * surface through applyVideoScale and refresh the seek bar. A one-second handler loop in
 * scheduleProgressUpdate keeps the time display in step, and stopPlayback tears a session down
 * once, guarded by the stopped flag. Remote keys reach handleKeyEvent, and subclasses supply
 * layout wiring and UI resets through the abstract hooks.
 */
package info.zalvirex.megatv.baseplayer.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.rubensousa.previewseekbar.PreviewSeekBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.exoplayer.ExoPlayerImpl;
import app.exoplayer.PlayerEventListener;
import app.debugdialog.DeviceInfoDialog;
import dialogs.ScalingDialog;
import dialogs.TrackDialog;
import controls.BufferingIndicator;
import e.g_2;
import info.zalvirex.smartbtv.R;
import listeners.PreviousEpisodeFocusListener;
import o5.g0_2;
import playback.OnBufferingListener;
import playback.OnCompletionListener;
import playback.OnErrorListener;
import playback.OnMediaChangeListener;
import playback.OnPreparedListener;
import playback.OnSeekCompleteListener;
import playback.OnSeekListener;
import playback.OnSubtitlesClearedListener;
import playback.OnTracksChangedListener;
import playback.VideoPlayer;
import app.player.ui.AudioFocusLogger;
import app.player.ui.AudioTrackClickListener;
import app.player.ui.BarTintFocusListener;
import app.player.ui.ControlClickListener;
import app.player.ui.ControlTintFocusListener;
import app.player.ui.ControlsVisibilityListener;
import app.player.ui.FixedSizeSurfaceView;
import app.player.ui.IconTintFocusListener;
import app.player.ui.LogoFocusListener;
import app.player.ui.OverlayListener;
import app.player.ui.PlaybackClickListener;
import app.player.ui.PlaybackCallback;
import app.player.ui.PlayerCallbacks;
import app.player.ui.PlayerClickListener;
import app.player.ui.PlayerDpadKeyListener;
import app.player.ui.PlayerFocusListener;
import app.player.ui.PlayerKeyListener;
import app.player.ui.PlayerUpKeyListener;
import app.player.ui.PreviewState;
import app.player.ui.ScalingItem;
import app.player.ui.ScalingItemAdapter;
import app.player.ui.ScalingSelectedListener;
import app.player.ui.SeekBarKeyListener;
import app.player.ui.SubtitleTrackClickListener;
import app.player.ui.TitleBarHelper;
import app.system.DeviceInfo;

/**
 * Registers itself for every engine event in initMediaPlayer and as the SurfaceHolder callback of
 * each surface it creates, so engine and surface events arrive through the methods below.
 */
public abstract class PlayerBaseFragment extends Fragment implements
        OnErrorListener, OnBufferingListener, OnSubtitlesClearedListener, OnCompletionListener, SurfaceHolder.Callback,
        OnSeekListener, OnPreparedListener, OnMediaChangeListener, OnSeekCompleteListener, OnTracksChangedListener {

    private static final String TAG = "PlayerBaseFragment";

    /**
     * Created or kept by initMediaPlayer, replaced after a server-died error, and released and
     * nulled in onDestroy, so callers check it for null before use.
     */
    public VideoPlayer mediaPlayer;

    /**
     * Created when the fragment object is constructed, so it posts to that thread's looper; it
     * runs the progress loop, the delayed control hide and the subtitle fade-out.
     */
    public final Handler handler = new Handler();
    public ConstraintLayout rootLayout;

    public ImageButton playPauseButton;
    public ImageButton previousEpisodeButton;
    public ImageButton nextEpisodeButton;
    public View scaleTypeButton;
    public View audioSubsButton;
    public View seriesButton;
    public FrameLayout surfaceContainer;
    public PreviewSeekBar seekBar;
    public ImageView previewImage;
    public TextView subtitlesView;
    public TextView currentTimeView;
    public TextView skipButton;
    public TextView skipMenuButton;
    public View progressBar;
    public TitleBarHelper menuHelper;
    public FrameLayout menuFrame;
    /**
     * Its lock guards running, suppressed and lastInteractionTime, which onCreateView,
     * showControls and onDestroy all touch.
     */
    public PlayerControlsAutoHide controlsView;

    public OverlayListener overlayListener;
    public PlayerCallbacks playerListener;
    public PlaybackCallback playbackCallback;

    public View leftBorder, rightBorder;
    public Context appContext;

    /**
     * Position to return to after a track switch; updateProgress seeks back to it once while
     * seekAfterSwitch is set and the playhead drifts more than 1500 ms away.
     */
    public int switchPosition;
    /**
     * Start position taken from the PlaybackRequest; playSource seeks to it right after prepare
     * and then zeroes it.
     */
    public int pendingSeekPosition;
    /**
     * Set by onPrepared when the video size is still 0, so that onVideoSizeChanged reports the
     * track size to playerListener once the size arrives.
     */
    public boolean pendingStartEvent;
    public boolean seekAfterSwitch;
    public boolean seekPreviewEnabled;
    /**
     * While true, the playing branch of updateProgress leaves the seek bar and time text alone;
     * startPlayback clears it, and so does updateProgress once the controls are hidden.
     */
    public boolean hideBlocked = false;
    /**
     * True when a seek starts while Paused on an engine that reports not prepared; onSeekComplete
     * then pauses again instead of resuming.
     */
    public boolean seekingWhilePaused = false;
    /**
     * Down time of the first event of the current key press, compared with uptime on release so
     * that presses held longer than one second are ignored.
     */
    public long keyDownTime = 0L;

    public static final Integer controlsTimeout = 5000;
    /**
     * Last known playhead in milliseconds; updateProgress never overwrites it with 0, and
     * stopPlayback resets it.
     */
    public int currentPosition;
    /**
     * Media length in milliseconds from onPrepared; it stays -1 until then, and a value of 0 hides
     * the seek bar and disables play/pause toggling.
     */
    public int duration = -1;

    public String currentFile;
    /**
     * Random per-source id passed to setDataSource and shown in the debug overlay.
     */
    public int sessionId;
    public View debugInfoView;
    public AudioManager audioManager;
    public AudioFocusLogger audioFocusListener;
    public ViewPropertyAnimator subtitleAnimator;
    public ValueAnimator subtitleHeightAnimator;
    public Map<String, Object> metaInfo;

    /**
     * Mode read by applyVideoScale: 0 fit, 1 stretch, 2 crop, 3 fit scaled by scalePercent. It is
     * stored even when it cannot be applied yet.
     */
    public int scaleType = 0;
    /**
     * Used only by scale mode 3; playSource resets it to 100, which makes mode 3 size the video
     * the same as mode 0.
     */
    public int scalePercent;
    /**
     * Taken from the request; onPrepared pauses instead of starting when it is set, and then
     * clears it.
     */
    public boolean startWithPause = false;
    /**
     * Set by stopPlayback and cleared by startPlayback, so the teardown runs at most once per
     * started session and surfaceDestroyed skips it when it has already run.
     */
    public boolean stopped = false;

    /**
     * Preparing also serves as the in-seek state: seekTo sets it, and it lasts until
     * onSeekComplete restores Started or Paused.
     */
    public enum PlayerState {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Started,
        Paused,
        PlaybackCompleted,
        Stopped,
        Error,
        End
    }

    public int playbackPhase = 3;

    /**
     * Passed to stopPlayback; only userExit makes onFullscreenChanged receive true.
     */
    public enum FinishReason {
        userExit,
        userPlayNext,
        backendFinished
    }

    public PlayerState playerState = PlayerState.Idle;
    /**
     * State to restore when the current seek completes; onPrepared sets it to Paused for requests
     * that start paused.
     */
    public PlayerState stateBeforeSeek = playerState;

    /**
     * Cleared by updateProgress once the playhead passes it during playback, and by stopPlayback.
     */
    public int savedPosition;

    /**
     * Parameters for playSource. scaleType is passed on to setScaleType(int) at the end of
     * playSource, so callers set it before the call.
     */
    public static final class PlaybackRequest {
        public final String file;
        public int seekPosition;
        public boolean startPaused;
        public Integer scaleType;

        public PlaybackRequest(String file) {
            this.file = file;
        }
    }

    public abstract void initPlaybackControls();

    public abstract void initMenuControls();

    public abstract void releaseResources();

    /**
     * Called by initMediaPlayer each time the engine and surface are set up.
     */
    public abstract void setupFocusLinks();

    /**
     * Called from onCreate, from onInflate and on every key-down in handleKeyEvent, so
     * implementations must tolerate repeated calls.
     */
    public abstract void initPlayer();

    /**
     * Called at the start of initMediaPlayer and again from onPrepared, once the tracks are known.
     */
    public abstract void prepareTrackMenu();

    /**
     * Called by applyVideoScale for any video shorter than 1080 lines, before the borders and the
     * surface are resized.
     */
    public abstract void resetVideoScale();

    /**
     * Called by playSource before a new source is loaded.
     */
    public abstract void resetPlaybackUi();

    /**
     * Called on release of the menu key while playback is active.
     */
    public abstract void showSeriesList();

    /**
     * Called by updateControls on every call, whatever visibility is passed.
     */
    public abstract void hideControls();

    /**
     * Every log line carries the current state name, for example "pause, state=Started".
     */
    public final void logState(String message, int level) {
        Log.println(level, TAG, String.format("%s, state=%s", message, playerState.name()));
    }

    /**
     * True once the fragment is leaving its activity or the activity is finishing; callbacks use
     * it to skip UI work.
     */
    public final boolean isHostGone() {
        return isRemoving() || isDetached() || getActivity() == null || getActivity().isFinishing();
    }

    // ========== Engine factory ==========

    public PlayerEventListener createPlayerFactory() {
        // The default passes null as the listener argument to the ExoPlayerImpl constructor in
        // initMediaPlayer; subclasses override it to supply one.
        return null;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Player setup runs here, before any view exists, so initPlayer cannot rely on views from
        // onCreateView.
        initPlayer();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        Log.d(TAG, "onAttach: " + context);
        // onCreateView and onInflate also set appContext, and onDetach clears it; applyVideoScale
        // returns early when it is null.
        appContext = context;
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        Log.d(TAG, "onDetach: ");
        appContext = null;
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.v(TAG, "onStart");
        // Requests permanent focus for the music stream each time the fragment starts. onStop
        // abandons focus with this same listener object, so the listener must stay the same
        // between the two calls.
        audioFocusListener = new AudioFocusLogger();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int resultCode = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        String resText;
        switch (resultCode) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                resText = "AUDIOFOCUS_REQUEST_FAILED";
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                resText = "AUDIOFOCUS_REQUEST_GRANTED";
                break;
            default:
                resText = "unkown resultCode: " + resultCode;
        }
        Log.i(TAG, "request audio focus: " + resText);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        Log.v(TAG, "onStop");
        if (null != mediaPlayer) {
            // Lets the engine drop its surface while the fragment is not visible; onResume
            // reattaches it.
            mediaPlayer.invalidateSurface();
        }
        // Uses the audioManager and listener set in onStart; the listener is cleared afterwards,
        // so the next onStart makes a new one.
        int resultCode = audioManager.abandonAudioFocus(audioFocusListener);
        String resText;
        switch (resultCode) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                resText = "AUDIOFOCUS_REQUEST_FAILED";
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                resText = "AUDIOFOCUS_REQUEST_GRANTED";
                break;
            default:
                resText = "unkown resultCode: " + resultCode;
        }
        Log.i(TAG, "abandon audio focus: " + resText);
        audioFocusListener = null;
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Sets the helper's running flag under its lock. This is the same flag onCreateView reads
        // and clears before it posts the hide runnable.
        PlayerControlsAutoHide controls = controlsView;
        synchronized (controls.lock) {
            controls.running = true;
        }
        Log.v(TAG, ".onDestroy");
        if (null != mediaPlayer) {
            // The state becomes End, and the field is nulled so that the null checks elsewhere
            // skip the released engine.
            mediaPlayer.release();
            playerState = PlayerState.End;
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (null != mediaPlayer) {
            // Matches the invalidateSurface call in onStop.
            mediaPlayer.reattachSurface();
        }
    }

    @Override
    public final void onPause() {
        Log.d(TAG, "-------------- onPause");
        super.onPause();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.w(TAG, newConfig.toString());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: start");
        // The layout is forced to at least 1920x1080, the same size applyVideoScale compares video
        // dimensions against.
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.player_base_fragment, container, false);
        layout.setMinWidth(1920);
        layout.setMinHeight(1080);
        rootLayout = layout;
        appContext = inflater.getContext();

        surfaceContainer = layout.findViewById(R.id.surfaceContainer);
        playPauseButton = layout.findViewById(R.id.playOrPause);
        previousEpisodeButton = layout.findViewById(R.id.previousEpisode);
        nextEpisodeButton = layout.findViewById(R.id.nextEpisode);
        scaleTypeButton = layout.findViewById(R.id.scaleType);
        audioSubsButton = layout.findViewById(R.id.audio_subs);
        leftBorder = layout.findViewById(R.id.llLeftBorder);
        rightBorder = layout.findViewById(R.id.llRightBorder);
        seriesButton = layout.findViewById(R.id.series);
        seekBar = (PreviewSeekBar) layout.findViewById(R.id.seekBar);
        previewImage = layout.findViewById(R.id.previewImageSeekBar);
        FrameLayout recommendationsFrame = layout.findViewById(R.id.recommendationsContainer);
        currentTimeView = layout.findViewById(R.id.currentTime);
        skipButton = layout.findViewById(R.id.skippFragmentButton);
        skipMenuButton = layout.findViewById(R.id.skippFragmentButtonPlayerControlMenu);
        subtitlesView = layout.findViewById(R.id.subtitles);
        progressBar = layout.findViewById(R.id.genericProgressBar);
        menuFrame = layout.findViewById(R.id.playerMenuFrame);

        // The host activity must be a g_2, since the cast throws ClassCastException for any other
        // host.
        menuHelper = new TitleBarHelper((g_2) requireActivity());
        skipButton.setOnKeyListener(new PlayerKeyListener(this, 0));

        skipMenuButton.setOnKeyListener(new PlayerDpadKeyListener(this));
        PlayerUpKeyListener upKeyListener = new PlayerUpKeyListener(this);
        // The controls helper receives the control bar container and the subtitle view's layout
        // params; showControls later raises that bar with a margin and an animation.
        controlsView = new PlayerControlsAutoHide(this, layout.findViewById(R.id.playerControlButtons),
                (LinearLayout.LayoutParams) subtitlesView.getLayoutParams(), menuHelper,
                new PlayerControlsAutoHide.ControlsHideListener() {
                });

        // start the auto-hide timer of the controls
        PlayerControlsAutoHide controls = controlsView;
        // The flag is cleared under the lock so that the hide runnable, with the helper's
        // hideDelayMs delay, is posted only once.
        if (controls.running) {
            synchronized (controls.lock) {
                controls.running = false;
                controls.handler.postDelayed(controls.hideRunnable, controls.hideDelayMs.intValue());
            }
        }
        ImageView audioSubsIcon = layout.findViewById(R.id.icAudioSubs);
        // Each focus listener receives the icon view it tints, where the control has one.
        audioSubsButton.setOnFocusChangeListener(new ControlTintFocusListener(this, audioSubsIcon));
        ImageView seriesIcon = layout.findViewById(R.id.icSeries);
        seriesButton.setOnFocusChangeListener(new BarTintFocusListener(this, seriesIcon));
        ImageView scaleIcon = layout.findViewById(R.id.icScaleType);
        scaleTypeButton.setOnFocusChangeListener(new IconTintFocusListener(this, scaleIcon));
        playPauseButton.setOnFocusChangeListener(new LogoFocusListener(this));
        previousEpisodeButton.setOnFocusChangeListener(new PreviousEpisodeFocusListener(2, this));
        nextEpisodeButton.setOnFocusChangeListener(new PlayerFocusListener(this, 0));

        seekBar.setOnSystemUiVisibilityChangeListener(new ControlsVisibilityListener(this));
        seekBar.setOnFocusChangeListener(new PlayerFocusListener(this, 1));
        // The preview loader and the key listener both hold this fragment; seek preview itself is
        // switched off at the end of this method.
        seekBar.setPreviewLoader(new PreviewState(this));
        seekBar.setOnKeyListener(new SeekBarKeyListener(this));

        // The root takes focus and key events, so keys still arrive when no control has focus, for
        // example after hideMenu moves focus back here.
        layout.setFocusableInTouchMode(true);
        layout.setFocusable(true);
        layout.setOnKeyListener(new PlayerKeyListener(this, 1));
        playPauseButton.setOnKeyListener(upKeyListener);
        playPauseButton.setOnClickListener(new PlayerClickListener(this, 0));
        scaleTypeButton.setOnKeyListener(upKeyListener);
        scaleTypeButton.setOnClickListener(new PlaybackClickListener(this, 0));
        previousEpisodeButton.setOnClickListener(new ControlClickListener(this, 0));
        previousEpisodeButton.setOnKeyListener(upKeyListener);
        nextEpisodeButton.setOnClickListener(new PlayerClickListener(this, 1));
        nextEpisodeButton.setOnKeyListener(upKeyListener);
        seriesButton.setOnClickListener(new PlaybackClickListener(this, 1));
        seriesButton.setOnKeyListener(upKeyListener);
        audioSubsButton.setOnClickListener(new ControlClickListener(this, 1));
        audioSubsButton.setOnKeyListener(upKeyListener);
        Log.d(TAG, "onCreateView: finish");

        // Preview is disabled for every new view; stopPlayback disables it again in the same way.
        seekPreviewEnabled = false;
        seekBar.setPreviewAnimationEnabled(false);
        seekBar.setPreviewEnabled(false);
        return layout;
    }

    /**
     * Always lets the subclass refresh the controls, and hides the loading spinner only when GONE
     * is passed; passing VISIBLE leaves the spinner as it is.
     */
    public final void updateControls(int visibility) {
        hideControls();
        if (visibility == View.GONE && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void playSource(PlaybackRequest request) {
        // Per-source reset: the scale percent goes back to 100, the seek and pause flags come from
        // the request, and each source gets a fresh random session id and no meta info.
        scalePercent = 100;
        pendingSeekPosition = request.seekPosition;
        startWithPause = request.startPaused;
        final String file = request.file;
        Log.d(TAG, "playSource() called with: file = [" + file + "], metaInfo = [null], " + "playerBackend = [" + backendName(2) + "]");
        currentFile = file;
        metaInfo = null;
        sessionId = new Random().nextInt();
        resetPlaybackUi();

        // A null or empty file skips loading, but the requested scale type below is still stored.
        if (file != null && !file.isEmpty()) {
            Log.d(TAG, String.format("START PLAY FILE %s PLAYER IS FINISHING", file));
            try {
                initMediaPlayer();
                // A reset comes before any new data source, because initMediaPlayer may keep the
                // engine that played the previous file.
                mediaPlayer.reset();

                // The engine is told before the source is set; onPrepared also honours the flag by
                // pausing.
                if (startWithPause) {
                    Log.d(TAG, "playSource: startWithPause");
                    mediaPlayer.startWithPause();
                }
                // The state follows each engine call: Idle after reset, Initialized once the
                // source is set, and Preparing after prepare and the optional seek. onPrepared
                // then moves it to Prepared.
                playerState = PlayerState.Idle;
                pendingStartEvent = false;
                mediaPlayer.setDataSource(file, null, null, null, sessionId, null);
                playerState = PlayerState.Initialized;
                mediaPlayer.prepare();

                if (pendingSeekPosition > 0) {
                    Log.d(TAG, "playSource: seekTo");
                    // Seeks the engine directly, because this class's seekTo ignores requests
                    // while the state is Initialized or Preparing.
                    mediaPlayer.seekTo(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }

                playerState = PlayerState.Preparing;

                if (debugInfoView != null && getDebugInfoView().getVisibility() == View.VISIBLE) {
                    mediaPlayer.showDebugInfo(getDebugInfoView());
                }
            } catch (IOException e) {
                // IO failures are logged and reported to playerListener with zero codes; the state
                // stays where the failing step left it.
                logState(String.format("playSource error: %s msg: %s", e.getClass().getSimpleName(), e.getMessage()), Log.ERROR);
                if (playerListener != null) {
                    playerListener.onError(0, 0, e.getMessage());
                }
            }

            // Previous, next and series controls are hidden for a single source, so left focus
            // from the play button goes straight to the seek bar.
            updateControls(View.VISIBLE);
            seriesButton.setVisibility(View.INVISIBLE);

            previousEpisodeButton.setVisibility(View.GONE);
            nextEpisodeButton.setVisibility(View.GONE);
            playPauseButton.setNextFocusLeftId(seekBar.getId());
        }

        // Runs even for an empty file; setScaleType stores the mode and applies it only while
        // playback is active.
        setScaleType(request.scaleType);
    }

    public void stopPlayback(FinishReason finishReason) {
        Map<String, String> params = new HashMap<>();
        logState(String.format("stopPlayback: finishType=%s position: %d/%d", finishReason, currentPosition, duration), Log.INFO);
        Log.d(TAG, "stopPlayback");

        // Everything below runs once per session, because stopped stays true until startPlayback
        // clears it. Calls from surfaceDestroyed, onCompletion and a seek to the end therefore do
        // not repeat the teardown.
        if (!stopped) {
            Log.d(TAG, "stopPlayback notify listener and stopPlayback player");

            // Without an engine it returns before setting stopped, so a later call can still run
            // the teardown.
            if (mediaPlayer == null) {
                Log.w(TAG, "stopPlayback() called when mMediaPlayer == null, state= " + playerState.name());
                return;
            }

            Log.d(TAG, "mediaPlayer.reset");
            // Reset, not release, so the engine can be used again by the next playSource.
            mediaPlayer.reset();

            playerState = PlayerState.Idle;
            pendingSeekPosition = 0;
            savedPosition = 0;

            stopped = true;

            // Cancels any running fade so that it cannot bring the emptied subtitles back into
            // view.
            if (subtitleAnimator != null) {
                subtitleAnimator.cancel();
            }
            subtitlesView.setText("");
            subtitlesView.setAlpha(0f);
            hideMenu();
            controlsView.hideControls();
            updateProgress(0);

            seekBar.setMax(0);
            currentPosition = 0;
            Context context = getContext();
            if (context != null) {
                // Skipped when the fragment has no context.
                playPauseButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_player_pause_2));
            }
            // Stops the one-second progress loop; startPlayback and onSeekComplete restart it.
            handler.removeCallbacks(progressRunnable);
            seekBar.setEnabled(true);

            seekPreviewEnabled = false;
            seekBar.setPreviewAnimationEnabled(false);
            previewImage.setImageResource(R.drawable.preview_seek_bar_placeholder);
            seekBar.setPreviewEnabled(false);

            playbackPhase = 3;
            // Wakes any thread waiting on the seek bar's monitor, as onSeekComplete also does.
            synchronized (seekBar) {
                seekBar.notifyAll();
            }
            if (playerListener != null) {
                // Receives true only for userExit.
                playerListener.onFullscreenChanged(finishReason == FinishReason.userExit);
            }
        }
        Log.d(TAG, "stopPlayback finished");
    }

    /**
     * Requests are dropped while a source is loading and while a seek is running, because seekTo
     * itself sets Preparing until onSeekComplete. A position equal to duration counts as the end
     * and stops playback instead of seeking.
     */
    public final void seekTo(int position) {
        Log.d(TAG, String.format("seek to: %d", position));
        if ((playerState == PlayerState.Idle)
                || (playerState == PlayerState.Initialized)
                || (playerState == PlayerState.Preparing)
                || (playerState == PlayerState.Prepared)) {
            // ignore
        } else {
            if (position == duration) {
                currentPosition = duration;
                stopPlayback(FinishReason.backendFinished);
            } else {
                if (seekBar.isEnabled()) {
                    if (mediaPlayer != null) {

                        // Records whether a paused seek needs a pause afterwards; onSeekComplete
                        // reads this flag and clears it.
                        seekingWhilePaused = !mediaPlayer.isPrepared() && playerState == PlayerState.Paused;
                        mediaPlayer.seekTo(position);
                        seekBar.setProgress(position);
                        // The bar stays disabled until onSeekComplete, which also keeps the
                        // playing branch of updateProgress from moving it in the meantime.
                        seekBar.setEnabled(false);

                        updateControls(View.VISIBLE);
                        // Saved so that onSeekComplete can return to Paused or to Started.
                        stateBeforeSeek = playerState;
                        playerState = PlayerState.Preparing;
                    }
                }
            }
        }
    }

    /**
     * Prepared counts as active, so controls and scale changes already work between preparation
     * and start.
     */
    public final boolean isPlaybackActive() {
        return playerState == PlayerState.Started || playerState == PlayerState.Paused || playerState == PlayerState.Prepared;
    }

    /**
     * Builds the debug text, for example "sessionId:42 contentType:HLS channelId:7" followed by a
     * url line.
     */
    public static void showDebugInfo(View debugInfoView, int sessionId, String currentFile, Map<String, Object> metaInfo) {
        String contentType;
        StringBuilder stringBuilder = new StringBuilder("sessionId:");
        stringBuilder.append(sessionId);
        stringBuilder.append(" contentType:");
        // The integer from g0_2.C selects the label: 0 gives DASH, 1 SMOOTH_STREAMING and 2 HLS.
        // Code 4 falls back to the file suffix and scheme, and any other code gives UNKNOWN.
        switch (g0_2.C(Uri.parse(currentFile))) {
            case 0:
                contentType = "DASH";
                break;
            case 1:
                contentType = "SMOOTH_STREAMING";
                break;
            case 2:
                contentType = "HLS";
                break;
            case 4: {
                // Checked in order: a .ts suffix wins over the udp and http schemes, and an http
                // URL pointing at local port 33000 is labelled P2P.
                if (currentFile.endsWith(".ts")) {
                    contentType = "TS";
                } else if (currentFile.startsWith("udp")) {
                    contentType = "UDP";
                } else if (currentFile.startsWith("http")) {
                    contentType = currentFile.contains("127.0.0.1:33000") ? "P2P" : "HTTP";
                } else {
                    contentType = "UNKNOWN";
                }
                break;
            }
            default:
                contentType = "UNKNOWN";
        }
        stringBuilder.append(contentType);
        // playSource sets metaInfo to null for every source, so channelId appears only when
        // metaInfo is filled in later.
        if (metaInfo != null && metaInfo.containsKey("channel_id")) {
            stringBuilder.append(" channelId:").append(metaInfo.get("channel_id"));
        }
        try {
            // The URL line is shown decoded; for example, %2F becomes /.
            currentFile = URLDecoder.decode(currentFile, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // the raw url is shown instead
        }
        stringBuilder.append("\nurl:").append(currentFile);

        // The text goes into debug_text_view inside the given overlay; nothing is written if that
        // view is absent.
        TextView view = debugInfoView.findViewById(R.id.debug_text_view);
        if (view != null) {
            view.setText(stringBuilder.toString());
        }
    }

    // ========== Playback commands ==========

    public final void startPlayback() {
        // Does nothing in Idle, which covers the time before a source is set and the time after
        // stopPlayback. Otherwise it clears the stopped and hideBlocked flags before starting the
        // engine.
        logState("play state=" + playerState, Log.INFO);
        if (playerState != PlayerState.Idle) {
            hideBlocked = false;
            stopped = false;
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_player_pause_2));
            mediaPlayer.start();
            {
                // Calls playerListener.onComplete only when resuming from Paused.
                PlayerState previous = playerState;
                playerState = PlayerState.Started;
                if (previous == PlayerState.Paused) {
                    if (playerListener != null) {
                        playerListener.onComplete();
                    }
                }
            }
            // Controls hide one second after the start. The progress loop and the keep-screen-on
            // flag begin here, and pausePlayback clears that flag.
            handler.postDelayed(() -> updateControls(View.GONE), 1000L);
            scheduleProgressUpdate();
            if (!isHostGone() && getActivity() != null)
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Needs a non-null engine and an attached activity. It is reached from onPrepared,
     * onSeekComplete and togglePlayPause, all of which run after a source is loaded.
     */
    public final void pausePlayback() {
        logState("pause", Log.INFO);
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_player_playback));
        mediaPlayer.pause();
        playerState = PlayerState.Paused;
        if (playerListener != null) {
            playerListener.onPauseEvent();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Acts only when an engine exists, and getDebugInfoView inflates the overlay on first use. The
     * text and the engine's overlay are refreshed only when the visibility actually changes.
     */
    public final void toggleDebugInfo(boolean showDebugInfo) {
        if (null != mediaPlayer) {
            if (showDebugInfo && getDebugInfoView().getVisibility() != View.VISIBLE) {
                showDebugInfo(getDebugInfoView(), sessionId, currentFile, metaInfo);
                mediaPlayer.showDebugInfo(getDebugInfoView());
            } else if (!showDebugInfo && getDebugInfoView().getVisibility() == View.VISIBLE) {
                mediaPlayer.hideDebugInfo();
            }
            getDebugInfoView().setVisibility(showDebugInfo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cleans a subtitle cue and shows it with fades and a height animation. A null cue is ignored,
     * and a cue that is empty after cleaning leaves the current text until the hide timer fades
     * it.
     */
    public final void onTimedText(String text) {
        if (text != null) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Drops U+FFFD, the Unicode replacement character.
                if (c != 65533) {
                    sb.append(c);
                }
            }

            String text1 = sb.toString();
            // For example, "<i>Tom &amp; Jerry</i>&nbsp;" becomes "Tom & Jerry" after the tags are
            // removed, the entities are replaced and the result is trimmed.
            text = text1
                    .replaceAll("<(.*?)\\>", "")//Removes all items in brackets
                    .replaceAll("<(.*?)\\\n", "")
                    .replaceFirst("(.*?)\\>", "")//Removes any connected item to the last bracket
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&amp;", "&")
                    .trim();
            if (!text.isEmpty()) {
                // Each non-empty cue restarts the five-second fade-out, so text disappears five
                // seconds after the last cue.
                handler.removeCallbacks(hideSubtitlesRunnable);
                handler.postDelayed(hideSubtitlesRunnable, 5000L);

                // Fades in only when the view is not fully opaque, and cancels any fade-out in
                // progress first.
                if (subtitlesView.getAlpha() != 1) {
                    if (subtitleAnimator != null) {
                        subtitleAnimator.cancel();
                    }
                    subtitleAnimator = subtitlesView.animate().setDuration(300).alpha(1f);
                    subtitleAnimator.start();
                }
                int oldHeight = subtitlesView.getMeasuredHeight();

                Log.d(TAG, "onTimedText() called with: oldWidth = [" + subtitlesView.getMeasuredWidth() + "]");
                Log.d(TAG, "onTimedText() called with: oldHeight = [" + oldHeight + "]");
                subtitlesView.setText(text);
                int horizontalMargins = ((ViewGroup.MarginLayoutParams) subtitlesView.getLayoutParams()).getMarginStart() + ((ViewGroup.MarginLayoutParams) subtitlesView.getLayoutParams()).getMarginEnd();
                // Measures the new text at most as wide as the parent minus the view's start and
                // end margins, with unbounded height, to find the size the text needs.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) subtitlesView.getParent()).getWidth() - horizontalMargins, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                subtitlesView.measure(widthSpec, heightSpec);
                int newHeight = subtitlesView.getMeasuredHeight();
                Log.d(TAG, "onTimedText() called with: newWidth = [" + subtitlesView.getMeasuredWidth() + "]");
                Log.d(TAG, "onTimedText() called with: newHeight = [" + newHeight + "]");

                // Animates only when the height changes by more than 5 pixels and the view is
                // already fully visible. For example, going from 40 to 80 animates over 300 ms,
                // while going from 40 to 43 is applied at once below.
                boolean heightChanged = Math.abs(newHeight - oldHeight) > 5 && subtitlesView.getAlpha() == 1;
                if (heightChanged) {
                    if (subtitleHeightAnimator != null) {
                        subtitleHeightAnimator.cancel();
                    }
                    subtitleHeightAnimator = ValueAnimator.ofInt(oldHeight, newHeight);
                    // Each frame writes the interpolated height into the layout params.
                    subtitleHeightAnimator.addUpdateListener(valueAnimator -> {
                        ViewGroup.LayoutParams params = subtitlesView.getLayoutParams();
                        params.height = (Integer) valueAnimator.getAnimatedValue();
                        subtitlesView.setLayoutParams(params);
                    });
                    subtitleHeightAnimator.setDuration(300).start();
                }
                // Width always follows the measurement; height is set directly only when no
                // animation controls it.
                ViewGroup.LayoutParams params = subtitlesView.getLayoutParams();
                params.width = subtitlesView.getMeasuredWidth();
                if (!heightChanged) {
                    params.height = newHeight;
                }
                subtitlesView.setLayoutParams(params);
            }
        }
    }

    // ========== Player callbacks ==========

    public final Runnable hideSkipRunnable = () -> {
        // Shows the skip button and gives it focus, but only while the controls are hidden; once
        // playback runs, updateProgress removes any pending post and hides the button.
        if (!controlsView.isControlsShown()) {
            skipButton.setVisibility(View.VISIBLE);
            if (rootLayout.isFocusable()) {
                skipButton.requestFocus();
            }
        }
    };

    public final Runnable hideSubtitlesRunnable = () -> {
        // Fades the subtitles out over 300 ms; onTimedText reposts this runnable five seconds
        // ahead for each cue.
        if (subtitleAnimator != null) {
            subtitleAnimator.cancel();
        }
        subtitleAnimator = subtitlesView.animate().setDuration(300).alpha(0f);
        subtitleAnimator.start();
    };

    public final void showControls() {
        // Acts only while playback is active and no menu is open. Focus goes to the seek bar, or
        // to the play button when duration is 0 and the seek bar is hidden.
        if (isPlaybackActive() && menuFrame.getVisibility() != View.VISIBLE) {
            if (!controlsView.isControlsShown() && rootLayout.isFocusable()) {
                View focusTarget = duration == 0 ? playPauseButton : seekBar;
                focusTarget.requestFocus();
            }
            PlayerControlsAutoHide controls = controlsView;
            // Every call clears suppressed and refreshes the interaction time under the helper's
            // lock, even when the bar is already visible.
            synchronized (controls.lock) {
                controls.suppressed = false;
                controls.lastInteractionTime = System.currentTimeMillis();
            }
            // The bar is raised only when it is hidden and not animating. With auto-hide on, it
            // gets a 20 dp bottom margin (for example 30 px at density 1.5) and the raise
            // animation.
            if (!controls.isControlsShown() && !controls.animating) {
                controls.setControlsVisible(true);
                if (controls.autoHideEnabled) {
                    View buttons = controls.controlsView;
                    int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f,
                            buttons.getContext().getResources().getDisplayMetrics());
                    controls.layoutParams.setMargins(0, 0, 0, bottomMargin);
                    buttons.setVisibility(View.VISIBLE);
                    buttons.startAnimation(controls.raiseAnimation);
                }
            }
        }
    }

    public final boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // While the control bar animates, every key except center is consumed.
        if (controlsView.animating && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the first event of a press records the down time, so repeats keep the time of
            // the original press.
            if (event.getRepeatCount() == 0) {
                keyDownTime = event.getDownTime();
            }
            initPlayer();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    return false;

                // Every menu key-down is consumed, and only the 13th repeat toggles the overlay;
                // the short-press action runs on release instead.
                case KeyEvent.KEYCODE_MENU:
                    // a long press toggles the debug overlay once
                    if (event.getRepeatCount() > 12 && event.getRepeatCount() <= 13) {
                        Log.d(TAG, "dispatchKeyEvent: " + (System.currentTimeMillis() - keyDownTime));
                        toggleDebugInfo(!(getDebugInfoView().getVisibility() == View.VISIBLE));
                    }
                    return true;

                case KeyEvent.KEYCODE_MEDIA_RECORD:
                case KeyEvent.KEYCODE_F5: {
                    Activity activity = getActivity();
                    Log.d("q7.a", "display() called with: activity = [" + activity + "]");
                    // The static instance keeps a second dialog from opening while one exists.
                    if (DeviceInfoDialog.instance == null && activity != null) {
                        DeviceInfoDialog.instance = new DeviceInfoDialog();
                        DeviceInfoDialog.instance.show(activity.getFragmentManager(), "");
                    }
                    boolean wasHidden = !controlsView.isControlsShown();
                    showControls();
                    return wasHidden;
                }

                case KeyEvent.KEYCODE_F10:
                case KeyEvent.KEYCODE_ZOOM_IN:
                    // The scale menu opens only when onVideoSizeChanged has shown the scale
                    // button.
                    if (scaleTypeButton.getVisibility() == View.VISIBLE) {
                        showMenu(buildScaleDialog());
                    }
                    return false;

                case KeyEvent.KEYCODE_PROG_RED:
                case KeyEvent.KEYCODE_PROG_BLUE:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    return true;

                case KeyEvent.KEYCODE_F2:
                case KeyEvent.KEYCODE_F3:
                    if (audioSubsButton.getVisibility() == View.VISIBLE) {
                        showMenu(buildTrackDialog());
                    }
                    return true;

                case KeyEvent.KEYCODE_INFO:
                case 5067: { // vendor-specific key code
                    if (getContext() != null && !getContext().getPackageName().equals("com.example.stbplayer")) {
                        showControls();
                    }
                    boolean wasHidden = !controlsView.isControlsShown();
                    showControls();
                    return wasHidden;
                }

                case KeyEvent.KEYCODE_PROG_YELLOW: {
                    toggleDebugInfo(!(getDebugInfoView().getVisibility() == View.VISIBLE));
                    boolean wasHidden = !controlsView.isControlsShown();
                    showControls();
                    return wasHidden;
                }

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.i(TAG, "media stopPlayback pressed, exiting");
                    // The stop key ends playback as a user exit, except in the
                    // com.example.stbplayer package.
                    if ((getContext() != null) && !getContext().getPackageName().equals("com.example.stbplayer")) {
                        stopPlayback(FinishReason.userExit);
                    }
                    return false;

                default: {
                    // Returns true only if the controls were hidden before this key, so the first
                    // press just reveals them.
                    boolean wasHidden = !controlsView.isControlsShown();
                    showControls();
                    return wasHidden;
                }
            }
        } else {
            // Key-up path. A release more than one second after the recorded press is ignored;
            // getDownTime and uptimeMillis use the same clock.
            if ((SystemClock.uptimeMillis() - keyDownTime) > 1000) {
                return false;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // A short menu press opens the series list.
                    if (isPlaybackActive()) {
                        showSeriesList();
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Center toggles play/pause only when the seek bar has focus and hiding is not
                    // blocked.
                    if (hideBlocked || !seekBar.hasFocus()) {
                        return false;
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    break;

                case KeyEvent.KEYCODE_PROG_RED:
                case KeyEvent.KEYCODE_PROG_BLUE:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    return true;

                default:
                    return false;
            }
            // Center and play/pause both end here; togglePlayPause is skipped in the
            // com.example.stbplayer package.
            Log.d(TAG, "dispatchKeyEvent: KEYCODE_MEDIA_PLAY_PAUSE state=" + playerState);
            if (!(appContext.getPackageName().equals("com.example.stbplayer")))
                togglePlayPause();
            return false;
        }
    }

    public final void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged() called with: videoWidth = [" + width + "], videoHeight = [" + height + "]");
        Log.d(TAG, "onVideoSizeChanged() called with: mPendingStartEvent = [" + pendingStartEvent);
        // Skips all work once the host is gone. Otherwise it first sends any track-size report it
        // had deferred, then decides whether the scale button is useful and resizes the surface.
        if (isHostGone()) {
            return;
        }
        // Completes the report that onPrepared skipped because the size was still 0.
        if (pendingStartEvent) {
            if (playerListener != null) {
                playerListener.onTracksChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), new HashMap<>());
            }
            pendingStartEvent = false;
        }

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float currentScale = mediaPlayer.getPixelAspectRatio();
        FixedSizeSurfaceView surfaceView = null;
        if (surfaceContainer.getChildAt(0) instanceof FixedSizeSurfaceView) {
            surfaceView = (FixedSizeSurfaceView) surfaceContainer.getChildAt(0);
        }
        final Point displaySize = getDisplaySize(appContext, surfaceView);
        // The scale button appears only when display and video aspects differ. A 1920x1080 display
        // with 720x576 video at pixel ratio 1 gives 2.67 against 1.875, so the button is shown;
        // 1920x1080 video gives 1.0 both ways and hides it.
        float fixedRatio = (float) displaySize.x / Math.round(videoWidth * currentScale);

        float origCodecRatio = (float) displaySize.y / Math.round((float) videoHeight / currentScale);

        scaleTypeButton.setVisibility(fixedRatio != origCodecRatio ? View.VISIBLE : View.GONE);

        int newVideoWidth = mediaPlayer.getVideoWidth();
        int newVideoHeight = mediaPlayer.getVideoHeight();
        // Scaling reads the current scaleType field, so a mode chosen before the size was known is
        // applied here.
        applyVideoScale(mediaPlayer.getPixelAspectRatio(), newVideoWidth, newVideoHeight);
    }

    public final void showMenu(FrameLayout frameLayout) {
        // Keys inside the menu go through PlayerKeyListener, and the control bar is hidden while
        // the menu is shown.
        frameLayout.setOnKeyListener(new PlayerKeyListener(this, 2));
        controlsView.hideControls();
        menuFrame.removeAllViews();
        menuFrame.addView(frameLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        menuFrame.setAlpha(0f);
        menuFrame.setVisibility(View.VISIBLE);
        // setListener(null) removes the end listener that hideMenu leaves on the same animator.
        // Without it, the end of the fade-in would hide and empty the new menu.
        menuFrame.animate().alpha(1f)
                .setListener(null)
                .setDuration(300)
                .start();
        if (rootLayout.isFocusable()) {
            // Posted, so focus is requested after the new content is attached.
            menuFrame.post(menuFrame::requestFocus);
        }
    }

    public final ScalingDialog buildScaleDialog() {
        ScalingDialog dialog = new ScalingDialog(getActivity());

        // Items are listed as normal, crop and overstuffed, with scale types 0, 2 and 1. The loop
        // checks and scrolls to the item that matches the current scaleType; no item matches type
        // 3, so none is checked then.
        ArrayList<ScalingItem> items = new ArrayList<>();
        items.add(new ScalingItem(getActivity().getString(R.string.scale_type_normal), 0));
        items.add(new ScalingItem(getActivity().getString(R.string.scale_type_crop), 2));
        items.add(new ScalingItem(getActivity().getString(R.string.scale_type_overstuffed), 1));
        dialog.setAdapter(new ScalingItemAdapter(getContext(), items));
        dialog.setOnItemSelectedListener(new ScalingSelectedListener(this, items, dialog));

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).scaleType == scaleType) {
                ListView list = dialog.listView;
                list.setItemChecked(i, true);
                list.setSelection(i);
                list.smoothScrollToPosition(i);
                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                break;
            }
        }
        return dialog;
    }

    public final void setScaleType(int scaleType) {
        // Stored first, so onVideoSizeChanged uses it later; it is applied now only when an engine
        // exists and playback is active.
        this.scaleType = scaleType;
        if (mediaPlayer == null || !isPlaybackActive()) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        float videoScale = mediaPlayer.getPixelAspectRatio();
        applyVideoScale(videoScale, videoWidth, videoHeight);
    }

    public final int getCurrentPosition() {
        if (mediaPlayer == null) {
            Log.e(TAG, "getCurrentPosition:mMediaPlayer is null ");
            return 0;
        }
        // Idle means no source or a stopped session, so 0 is returned without asking the engine.
        if (playerState != PlayerState.Idle) {
            return mediaPlayer.getCurrentPosition();
        }
        Log.e(TAG, "state idle");
        return 0;
    }

    public final void updateProgress(int position) {

        // Called each second by the progress loop with the engine position in milliseconds.
        boolean started = playerState == PlayerState.Started;
        boolean paused = playerState == PlayerState.Paused;

        // update while playing with the seek bar enabled, or while paused with the controls hidden
        boolean p = isPlaybackActive() && !hideBlocked && seekBar.isEnabled();
        // The paused branch also clears hideBlocked after its update.
        boolean pausedHidden = paused && (controlsView.controlsView == null
                || controlsView.controlsView.getVisibility() != View.VISIBLE);
        if (p || pausedHidden) {
            seekBar.setProgress(position);
            seekBar.setSecondaryProgress(position);
            currentTimeView.setText(String.format("%s / %s", formatTime(position), formatTime(duration)));
            // A position of 0 never replaces the last known position.
            if (position != 0)
                currentPosition = position;
            if (pausedHidden) {
                hideBlocked = false;
            }
        }

        // The remaining work runs only while Started.
        if (started) {
            if ((controlsView.controlsView == null || controlsView.controlsView.getVisibility() != View.VISIBLE) && seekBar.isEnabled()) {
                hideBlocked = false;
            }

            if (seekAfterSwitch) {
                Log.d(TAG, String.format("[TRACK] updatePosition: pos after switch = %d", getCurrentPosition()));
                // For example, a switchPosition of 60000 and a position of 2000 after the switch
                // differ by 58000 ms, so the player seeks back once and the flag is cleared. While
                // the difference stays within 1500 ms nothing happens, and the check repeats on
                // the next tick.
                if (Math.abs(getCurrentPosition() - switchPosition) > 1500) {
                    seekAfterSwitch = false;
                    Log.d(TAG, String.format("[TRACK] updatePosition: diff = %d", getCurrentPosition() - switchPosition));
                    seekTo(switchPosition);
                }
            }

            if (playerListener != null) {
                // playerListener receives the position on every tick through onSeekTo.
                playerListener.onSeekTo(position);
            }
            if (skipButton.isShown()) {
                handler.removeCallbacks(hideSkipRunnable);
                skipButton.setVisibility(View.GONE);
            }
            // When the menu skip button goes away, left focus is rewired past it to the previous
            // button if shown, otherwise to the play button.
            if (skipMenuButton.isShown()) {
                skipMenuButton.setVisibility(View.GONE);

                View nextFocus = previousEpisodeButton.isShown()
                        ? previousEpisodeButton
                        : playPauseButton;

                if (nextFocus == previousEpisodeButton) {
                    playPauseButton.setNextFocusLeftId(previousEpisodeButton.getId());
                }

                nextFocus.setNextFocusLeftId(seekBar.getId());

                if (controlsView.isControlsShown() && rootLayout.isFocusable()) {
                    playPauseButton.requestFocus();
                }
            }
            // savedPosition is cleared once playback passes it.
            if ((position > savedPosition)) {
                savedPosition = 0;
            }
        }
    }

    // ========== Progress updates ==========

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run updates once and reposts itself.
            scheduleProgressUpdate();
        }
    };

    public final void scheduleProgressUpdate() {
        // Updates at once, then keeps exactly one progressRunnable pending one second ahead by
        // removing it before posting. An exception from updateProgress ends the loop until the
        // next call to this method.
        if (mediaPlayer == null) {
            Log.w(TAG, "updateProgressBar: mMediaPlayer == null");
            return;
        }
        try {
            updateProgress(getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 1_000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideMenu() {
        // Fades out over 300 ms; the frame is hidden and emptied only when the fade ends. The
        // listener stays on the animator until showMenu clears it.
        menuFrame.animate().alpha(0f)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        menuFrame.setVisibility(View.GONE);
                        menuFrame.removeAllViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
        // Focus goes back to the root right away, so keys keep arriving during the fade.
        if (rootLayout.isFocusable()) {
            rootLayout.requestFocus();
        }
    }

    public static String formatTime(int time) {
        // Milliseconds to HH:MM:SS; for example, 3725000 gives 01:02:05. Hours do not wrap, and an
        // input of -1 (duration before onPrepared) gives 00:00:00.
        int hs = time / 1000 / 3600;
        int ms = time / 1000 % 3600 / 60;
        int ss = time / 1000 % 60;
        return String.format("%02d:%02d:%02d", hs, ms, ss);
    }

    // ========== Surface ==========

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // The newly created surface is handed back to the engine.
        if (mediaPlayer != null) {
            mediaPlayer.reattachSurface();
        }
    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // On API 30 and later the dream.started system property is read, and when it is true,
        // losing the surface does not stop playback. Below API 30, or when the property is false,
        // a destroyed surface ends the session as a user exit unless it has already stopped.
        Boolean dream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dream = Boolean.parseBoolean(DeviceInfo.systemProperty("dream.started"));
        } else {
            dream = null;
        }
        Log.v(TAG, "surfaceDestroyed, mManualPlayerState: " + playerState + ", dream.started=" + dream);
        if (!stopped && (dream == null || !dream)) {
            stopPlayback(FinishReason.userExit);
        }
    }

    // ========== Configuration ==========

    @Override
    public final void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        // appContext is set here only if onAttach has not already set it; initPlayer runs again,
        // and the styled attributes are recycled last.
        super.onInflate(context, attrs, savedInstanceState);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerBaseFragment);
        a.getBoolean(R.styleable.PlayerBaseFragment_autoStart, false);

        if (null == appContext) {
            appContext = context;
        }
        initPlayer();
        a.recycle();
    }

    public final void resetBorderWidths() {
        // Both side borders go to zero width; applyVideoScale calls this after it has chosen their
        // visibility.
        ViewGroup.LayoutParams params = leftBorder.getLayoutParams();
        params.width = 0;
        leftBorder.setLayoutParams(params);
        params = rightBorder.getLayoutParams();
        params.width = 0;
        rightBorder.setLayoutParams(params);
    }

    public final void applyVideoScale(float scale, int videoWidth, int videoHeight) {
        // Sizes and centres the surface inside its container for the video size, pixel aspect
        // ratio and scaleType. Margins centre the surface, and in crop mode negative margins push
        // the overflow outside the container.
        Log.d(TAG, String.format("setVideoScale: ScaleType = %d, w = %d, h = %h, mCurrentScale=%d", scaleType, videoWidth, videoHeight, scalePercent));
        // Videos with fewer than 1080 lines let the subclass reset its scale state first.
        if (videoHeight < 1080) {
            resetVideoScale();
        }

        // Borders are shown only for video narrower than 16:9, such as 4:3 at 1.33; their widths
        // are zeroed right after in either case.
        double videoRatio = (double) videoWidth / videoHeight;
        Log.d(TAG, String.format("[SCALE] setVideoScale: %f", videoRatio));
        // 1.7777 for 16:9
        if (videoRatio - 1.7777777777777777 >= 0.0) {
            leftBorder.setVisibility(View.GONE);
            rightBorder.setVisibility(View.GONE);
        } else {
            leftBorder.setVisibility(View.VISIBLE);
            rightBorder.setVisibility(View.VISIBLE);
        }
        resetBorderWidths();
        FixedSizeSurfaceView surfaceView = null;
        if (surfaceContainer.getChildAt(0) instanceof FixedSizeSurfaceView) {
            surfaceView = (FixedSizeSurfaceView) surfaceContainer.getChildAt(0);
        }

        if (surfaceView == null || !(surfaceView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        // Full HD or larger video first gets a size capped at the container; the scale mode below
        // then recomputes width and height.
        if (videoWidth >= 1920 && videoHeight >= 1080) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.width = Math.min(videoWidth, getDisplaySize(appContext, surfaceView).x);
            layoutParams.height = Math.min(videoHeight, getDisplaySize(appContext, surfaceView).y);
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.setSurfaceSize(layoutParams.width, layoutParams.height);
        } else if (videoWidth == 0 || videoHeight == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.width = 0;
            layoutParams.height = 0;
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.setSurfaceSize(0, 0);
            resetBorderWidths();

            return;
        }
        Context context = appContext;
        // Without a context, as after onDetach, the surface keeps its last size.
        if (context == null) {
            return;
        }
        final Point displaySize = getDisplaySize(context, surfaceView);
        // Width is corrected by the pixel aspect ratio and height is kept; for example, 720x576 at
        // ratio 1.5 becomes 1080x576.
        int scaledWidth = Math.round(videoWidth * scale);
        int scaledHeight = Math.round(videoHeight);
        float scaleFactorX = 1.0f;
        float scaleFactorY = 1.0f;
        boolean ratioSwitch = false;
        switch (scaleType) {
            case 0: { // fit into the display keeping the aspect ratio
                ratioSwitch = true;
                // For example, a 1920x1080 container and a 720x576 source fit to 1350x1080,
                // centred below with 285 px left and right margins.
                Size fixCenterSize = computeFitSize(displaySize.x, displaySize.y, scaledWidth, scaledHeight);
                scaledWidth = fixCenterSize.getWidth();
                scaledHeight = fixCenterSize.getHeight();
                break;
            }
            case 1: { // stretch to the display
                // Stretch: each axis is scaled to the container on its own, so the result equals
                // the container size and the aspect ratio may change.
                scaleFactorX = (float) displaySize.x / (scaledWidth);
                scaleFactorY = (float) displaySize.y / (scaledHeight);
                scaledWidth = Math.round(scaledWidth * scaleFactorX);
                scaledHeight = Math.round(scaledHeight * scaleFactorY);
                surfaceView.setSurfaceSize(displaySize.x, displaySize.y);
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            }
            case 2: { // fill the display keeping the aspect ratio, cropping the rest
                layoutParams.topMargin = 0;
                scaleFactorX = (float) displaySize.x / (scaledWidth);
                scaleFactorY = (float) displaySize.y / (scaledHeight);
                // Crop: the larger factor wins. For example, 720x576 in 1920x1080 gives factors
                // 2.67 and 1.875, a size of 1920x1536, and top and bottom margins of -228 px.
                float maxScale = Math.max(scaleFactorX, scaleFactorY);
                scaledWidth = Math.round(scaledWidth * maxScale);
                scaledHeight = Math.round(scaledHeight * maxScale);
                surfaceView.setSurfaceSize(scaledWidth, scaledHeight);
                Size centerSize = computeCenteredSize(displaySize.x, displaySize.y, scaledWidth, scaledHeight, 0);
                layoutParams.topMargin = centerSize.getHeight();
                layoutParams.bottomMargin = layoutParams.topMargin;
                layoutParams.leftMargin = centerSize.getWidth();
                layoutParams.rightMargin = layoutParams.leftMargin;
                break;
            }
            case 3: { // fit into the display, then apply the scale percent
                ratioSwitch = true;
                Size fixCenterSize = computeFitSize(displaySize.x, displaySize.y, scaledWidth, scaledHeight);
                // For example, with scalePercent at 90 the fitted 1350x1080 becomes 1215x972,
                // which is then centred like mode 0.
                scaledWidth = Math.round((float) fixCenterSize.getWidth() * scalePercent / 100f * 1f);
                scaledHeight = Math.round((float) fixCenterSize.getHeight() * scalePercent / 100f * 1f);
                break;
            }
            default:
                break;
        }
        if (ratioSwitch) {
            // Modes 0 and 3 set the surface size and the centring margins here, after their switch
            // case.
            surfaceView.setSurfaceSize(scaledWidth, scaledHeight);
            Size centerSize = computeCenteredSize(displaySize.x, displaySize.y, scaledWidth, scaledHeight, 0);
            layoutParams.topMargin = centerSize.getHeight();
            layoutParams.bottomMargin = layoutParams.topMargin;
            layoutParams.leftMargin = centerSize.getWidth();
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
        Log.d(TAG, "scaleFactorY = " + scaleFactorY);
        Log.d(TAG, "scaleFactorX = " + scaleFactorX);
        Log.d(TAG, String.format("orig scale new w=%d h=%d", videoWidth, videoHeight));
        Log.d(TAG, String.format("set scale new w=%d h=%d", scaledWidth, scaledHeight));
        resetBorderWidths();
        // Width and height are written last and override any value set earlier in this method.
        layoutParams.width = scaledWidth;
        layoutParams.height = scaledHeight;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the measured size of the surface's container (the surface itself takes the scaled
     * size), which is 0 before the first layout; without a surface it uses the display metrics.
     */
    public static Point getDisplaySize(Context context, FixedSizeSurfaceView surfaceView) {
        // Uses the container of the surface, since the surface itself takes the scaled size.
        if (surfaceView != null) {
            View container = (View) surfaceView.getParent();
            return new Point(container.getMeasuredWidth(), container.getMeasuredHeight());
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new Point(m.widthPixels, m.heightPixels);
    }

    public static Size computeFitSize(float maxWidth, float maxHeight, int src_width, int src_height) {
        // Tries filling the height first and falls back to filling the width when that would
        // overflow. For example, 2560x1080 in 1920x1080 fails the height fit because 2560 > 1920,
        // and becomes 1920x810.
        float ratioX = maxWidth / (float) src_width;
        float ratioY = maxHeight / (float) src_height;
        int new_width = Math.round(src_width * ratioY);
        int new_height;
        if (new_width > maxWidth) {
            new_width = Math.round(src_width * ratioX);
            new_height = Math.round(src_height * ratioX);
        } else {
            new_height = Math.round(src_height * ratioY);
        }
        return new Size(new_width, new_height);
    }

    public static Size computeCenteredSize(float maxWidth, float maxHeight, int src_width, int src_height, int margin) {
        // Returns margins rather than a size: half the space left on each axis after subtracting
        // margin, which is negative when the source is larger.
        return new Size(Math.round((maxWidth - (float) src_width - margin) / 2f),
                Math.round((maxHeight - (float) src_height - margin) / 2f));
    }

    public final View getDebugInfoView() {
        // The overlay comes from a ViewStub that is inflated once, on the first request; later
        // calls return the same view.
        if (debugInfoView == null) {
            debugInfoView = ((ViewStub) rootLayout.findViewById(R.id.stubDebugInfo)).inflate();
        }
        return debugInfoView;
    }

    // Seek step for the seek bar keys; grows the longer the key is held.
    public final int getKeyProgressIncrement(long heldMillis) {
        // The base step is duration/20 clamped to 5–15 s. For a one-hour item it is 15000, tripled
        // to 45000 after 1 s of holding and 90000 after 3 s; after 6 s it becomes 20 times the
        // step capped at duration/20, which is 180000. A 60 s clip starts at 5000.
        int step = Math.max(5000, Math.min(15000, duration / 20));
        if (heldMillis >= 1000L) {
            if (heldMillis < 3000L) {
                step *= 3;
            } else if (heldMillis < 6000L) {
                step *= 6;
            } else {
                step = Math.min(step * 20, duration / 20);
            }
        }
        return step;
    }

    public final TrackSelection getTrackInfo() {
        // Without an engine an empty selection is returned, so the dialogs still build with no
        // entries.
        return mediaPlayer != null ? mediaPlayer.getTracks() : new TrackSelection();
    }

    public final TrackDialog buildTrackDialog() {
        TrackSelection trackInfo = getTrackInfo();
        TrackDialog dialog = new TrackDialog(getActivity());
        ArrayAdapter<TrackSelection.Track> audioTracks = new TrackAdapter(getActivity(), trackInfo.primaryTracks);
        ArrayAdapter<TrackSelection.Track> textTracks = new TrackAdapter(getActivity(), trackInfo.secondaryTracks);
        // The header above subsList shows when any primary track exists, and the one above
        // audioList only with more than one secondary track. This matches the audio/subs button
        // rule in onPrepared.
        int audioTrackVisibility = (audioTracks.getCount() > 0) ? View.VISIBLE : View.GONE;
        dialog.subsHeader.setVisibility(audioTrackVisibility);
        dialog.subsList.setAdapter(audioTracks);
        int textTrackVisibility = (textTracks.getCount() > 1) ? View.VISIBLE : View.GONE;
        dialog.audioHeader.setVisibility(textTrackVisibility);
        dialog.audioList.setAdapter(textTracks);
        selectCurrentItems(dialog);
        final SubtitleTrackClickListener subtitles = new SubtitleTrackClickListener(this, trackInfo, dialog);
        final AudioTrackClickListener audio = new AudioTrackClickListener(this, trackInfo, dialog);
        // The click listeners are stored on the dialog rather than set on the lists here.
        dialog.subtitleListener = subtitles;
        dialog.audioListener = audio;
        return dialog;
    }

    public final void selectCurrentItems(TrackDialog dialog) {
        // Checks the rows that match the engine's current choices: selectedIndex among primary
        // tracks and lastSelectedIndex among secondary tracks, each compared with the track's
        // index field. When nothing matches, row 0 is checked.
        TrackSelection trackInfo = getTrackInfo();
        int currentTeletextTrack = 0;
        for (int i = 0; i < trackInfo.primaryTracks.size(); i++) {
            final boolean selected = (trackInfo.selectedIndex == trackInfo.primaryTracks.get(i).index);
            if (selected) {
                currentTeletextTrack = i;
                break;
            }
        }
        int currentAudioTrack = 0;
        for (int i = 0; i < trackInfo.secondaryTracks.size(); i++) {
            final boolean selected = (trackInfo.lastSelectedIndex == trackInfo.secondaryTracks.get(i).index);
            if (selected) {
                currentAudioTrack = i;
                break;
            }
        }

        ListView subList = dialog.subsList;
        subList.setSelection(currentTeletextTrack);
        subList.smoothScrollToPosition(currentTeletextTrack);
        subList.setItemChecked(currentTeletextTrack, true);
        ((BaseAdapter) subList.getAdapter()).notifyDataSetChanged();

        ListView audioList = dialog.audioList;
        audioList.setItemChecked(currentAudioTrack, true);
        audioList.setSelection(currentAudioTrack);
        audioList.smoothScrollToPosition(currentAudioTrack);
        ((BaseAdapter) audioList.getAdapter()).notifyDataSetChanged();
    }

    public final void togglePlayPause() {
        // Ignored when duration is 0. Started pauses, and Prepared or Paused starts; any other
        // state, such as Preparing during a seek, is ignored.
        if (duration == 0) {
            return;
        }
        switch (playerState) {
            case Started:
                pausePlayback();
                break;

            case Prepared:
            case Paused:
                startPlayback();
                break;
        }
    }

    public final void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer() called");
        // An existing ExoPlayerImpl is kept, and any other engine is reset and replaced.
        prepareTrackMenu();
        if (!(mediaPlayer instanceof ExoPlayerImpl)) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            mediaPlayer = null;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new ExoPlayerImpl(requireContext(), createPlayerFactory());
        }
        setupFocusLinks();
        // A new surface is made on every call. The holder callback moves from the old surface to
        // the new one before the container's views are replaced, so only the current surface
        // reports to this fragment.
        FixedSizeSurfaceView surfaceView = new FixedSizeSurfaceView(getContext());
        mediaPlayer.setDisplay(surfaceView);
        mediaPlayer.setLoadingView(null);
        SurfaceView oldSurfaceView = (SurfaceView) surfaceContainer.getChildAt(0);
        if (oldSurfaceView != null) {
            oldSurfaceView.getHolder().removeCallback(this);
        }
        surfaceView.getHolder().addCallback(this);
        surfaceContainer.removeAllViews();
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL));
        surfaceContainer.addView(surfaceView);
        Log.d(TAG, "initMediaPlayer() called with mediaPlayer" + mediaPlayer);
        // Both the current and the pre-seek state restart at Idle, and then this fragment is
        // registered for every engine event.
        stateBeforeSeek = playerState = PlayerState.Idle;
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingListener(this);
        mediaPlayer.setOnSubtitlesClearedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnMediaChangeListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTracksChangedListener(this);
    }

    public final BufferingIndicator bufferingIndicator = new BufferingIndicator(this);

    public final void onBufferingStarted() {
        // The spinner is shown here and hidden by updateControls(View.GONE), for example from
        // onPrepared and onSeekComplete.
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void onCompletion() {
        // Logs progress unless the state shows that no source was playing, then always marks
        // completion and stops as backendFinished.
        switch (playerState) {
            case Idle:
            case Initialized:
            case Error:
                Log.d(TAG, "onCompletion bad player state");
                break;
            default: {
                // Logged in whole seconds.
                int progress = mediaPlayer.getCurrentPosition() / 1000;
                int mediaDuration = mediaPlayer.getDuration() / 1000;
                logState(String.format("onCompletion, progress: %d/%d sec, playing: %b", progress, mediaDuration,
                        mediaPlayer.isPrepared()), Log.INFO);
            }
        }
        playerState = PlayerState.PlaybackCompleted;
        stopPlayback(FinishReason.backendFinished);
    }

    public final boolean onError(int what, int extra, String message) {
        Log.e(TAG, "player.onError: " + message);
        // The label is MEDIA_ERROR_UNKNOWN for 1 and MEDIA_ERROR_SERVER_DIED for 100; any other
        // code is shown as its number.
        logState(String.format("onError: msg=%s, what=%s, extra=%d", message,
                what != 1 ? what != 100 ? String.valueOf(what) : "MEDIA_ERROR_SERVER_DIED" : "MEDIA_ERROR_UNKNOWN",
                extra), Log.WARN);
        // A what of 10000 with HTTP 403 or 404 ends playback without notifying playerListener and
        // returns true; every other path returns false.
        if (10000 == what && (extra == 403 || extra == 404)) {
            stopPlayback(FinishReason.backendFinished);
            return true;
        }
        // This one parser message returns the state to Idle without notifying playerListener.
        if ("com.google.android.exoplayer2.ParserException: Lacing only supported in SimpleBlocks.".equals(message)) {
            playerState = PlayerState.Idle;
        } else {
            playerState = PlayerState.Error;
            if (playerListener != null) {
                playerListener.onError(what, extra, message);
            }
            // Server-died errors replace the engine with a fresh one, after playerListener has
            // already been told.
            if (what == 100) {
                Log.e(TAG, "MEDIA_ERROR_SERVER_DIED, will re-init MediaPlayer");
                mediaPlayer.release();
                playerState = PlayerState.End;
                mediaPlayer = null;
                initMediaPlayer();
            }
        }
        return false;
    }

    public final void onPrepared() {
        logState("onPrepared", Log.INFO);
        Log.d(TAG, "onPrepared: w=" + mediaPlayer.getVideoWidth() + " h=" + mediaPlayer.getVideoHeight());
        playerState = PlayerState.Prepared;
        // Duration is read here. A value of 0 hides the seek bar and time; any other value sets
        // the bar's max and its key step.
        duration = mediaPlayer.getDuration();
        if (playerListener != null) {
            playerListener.onPrepared();
        }
        if (duration != 0) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setMax(duration);
            seekBar.setKeyProgressIncrement(getKeyProgressIncrement(0L));
            currentTimeView.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
        }
        updateControls(View.GONE);
        // If the video size is not known yet, the report waits for onVideoSizeChanged through
        // pendingStartEvent.
        if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            if (playerListener != null) {
                playerListener.onTracksChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), new HashMap<>());
            }
        } else {
            pendingStartEvent = true;
        }
        prepareTrackMenu();
        // Starting or pausing comes before the pending seek, so the state is already Started or
        // Paused and seekTo does not ignore it. playSource cleared pendingSeekPosition after its
        // own seek, so this seek runs only when the field was set again meanwhile.
        if (startWithPause) {
            Log.d(TAG, "onPrepared: withPause");
            stateBeforeSeek = PlayerState.Paused;
            startWithPause = false;
            pausePlayback();
        } else {
            startPlayback();
        }
        int seekPosition = pendingSeekPosition;
        if (seekPosition > 0) {
            seekTo(seekPosition);
            pendingSeekPosition = 0;
        }
        // The audio/subs button appears with more than one secondary track or any primary track.
        audioSubsButton.setVisibility(getTrackInfo().secondaryTracks.size() > 1 || getTrackInfo().primaryTracks.size() > 0
                ? View.VISIBLE : View.GONE);
        seriesButton.setVisibility(View.INVISIBLE);
        previousEpisodeButton.setVisibility(View.GONE);
        nextEpisodeButton.setVisibility(View.GONE);
        // The previous button was hidden just above, so left focus from play goes to the seek bar.
        // With no visible control to the right, right focus also goes to the seek bar.
        View leftFocus = previousEpisodeButton.getVisibility() != View.VISIBLE ? seekBar : previousEpisodeButton;
        playPauseButton.setNextFocusLeftId(leftFocus.getId());
        if (audioSubsButton.getVisibility() != View.VISIBLE && scaleTypeButton.getVisibility() != View.VISIBLE
                && nextEpisodeButton.getVisibility() != View.VISIBLE) {
            playPauseButton.setNextFocusRightId(seekBar.getId());
        }
        // An open debug overlay is refreshed for the new session.
        if (debugInfoView != null && debugInfoView.isShown()) {
            showDebugInfo(getDebugInfoView(), sessionId, currentFile, metaInfo);
        }
    }

    public final void onSeekComplete() {
        Log.i(TAG, String.format("onSeekComplete: %d duration: %d, isSearchingWhilePaused = %b",
                mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), seekingWhilePaused));
        // A seek made while paused on an unprepared engine pauses again, then sets both seek bar
        // progress values to the engine position.
        if (seekingWhilePaused) {
            seekingWhilePaused = false;
            pausePlayback();
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setSecondaryProgress(mediaPlayer.getCurrentPosition());
        } else {
            // Otherwise the state that seekTo saved is restored.
            if (stateBeforeSeek == PlayerState.Paused) {
                playerState = PlayerState.Paused;
            } else {
                playerState = PlayerState.Started;
            }
        }
        // Re-enables the seek bar that seekTo disabled and hides the spinner.
        seekBar.setEnabled(true);
        updateControls(View.GONE);
        int position = currentPosition = mediaPlayer.getCurrentPosition();
        if (playerListener != null) {
            playerListener.onTimeChanged(position);
        }
        synchronized (seekBar) {
            seekBar.notifyAll();
        }
        int mediaDuration = mediaPlayer.getDuration();
        // A seek that lands exactly on the duration ends the session.
        if (currentPosition == mediaDuration) {
            Log.i(TAG, String.format("onSeekComplete, position: %d/%d", currentPosition, mediaDuration));
            stopPlayback(FinishReason.backendFinished);
        }
        // Restarts the one-second progress loop.
        scheduleProgressUpdate();
    }

    /** The name of a player backend kind; 2 is the ExoPlayer backend. */
    static String backendName(int backend) {
        return backend == 2 ? "EXO_PLAYER" : String.valueOf(backend);
    }
}
