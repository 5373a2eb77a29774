/*
 * Player fragment driven by the PlayerInteractor tasks and by RenvoTroController. For magnet links
 * MagnetLoadTask stores a controller in renvoTro and starts a prepare request with this fragment
 * as listener; onUpdate then plays the URL the controller builds, and stopPlayback later sends the
 * controller a status request and drops it. The listener from createPlayerFactory opens a
 * reporting session when a remote stream is prepared, tagged with sourceTag and a bucket derived
 * from errorCode, and stops it when playback stops. onStop releases the media player, so other
 * tasks must check it for null.
 */
package app.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.renvotro.RenvoTroController;
import app.renvotro.DcThreadPool;
import app.renvotro.StatusXmlTask;
import app.exoplayer.PlayerEventListener;
import app.sdk.SdkInitializer;
import app.transport.ConfigFetchTask;
import app.transport.ServiceRegistrar;
import app.transport.SdkGlobals;
import app.transport.TelephonyReporter;
import app.transport.TransportConfig;
import app.transport.VigoSession;
import util.SdkLog;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import playback.VideoPlayer;
import n3.a0_2;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import vigo.sdk.VigoLifecycleObserver;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayerFragment extends PlayerBaseFragment implements RenvoTroController.ProgressListener {
    /**
     * Supplies the ServiceRegistrar used to open a session in onPrepared; while it is null, no
     * session is started.
     */
    public CidUpdater vigoSession;

    /**
     * Callback for the status request in stopPlayback; both methods are empty, so the outcome of
     * that request is not acted on.
     */
    public static final class StatusRequestCallback implements RenvoTroController.StatusCallback {
        @Override
        public final void onFinish() {
        }

        @Override
        public final void onStart() {
        }
    }

    /**
     * Created lazily by MagnetLoadTask and cleared in stopPlayback, so each magnet source after a
     * stop gets a fresh controller.
     */
    public RenvoTroController renvoTro;
    /**
     * errorCode and sourceTag are set by MagnetLoadTask for each source and read in onPrepared; an
     * errorCode of 0 turns reporting off for that source.
     */
    public int errorCode;
    public String sourceTag;

    @Override
    public final PlayerEventListener createPlayerFactory() {
        return new PlayerEventListener() {
            // The session of the current stream; onStopped stops and clears it, and onPrepared
            // replaces it.
            public VigoSession session;

            @Override
            public final void onStopped() {
                VigoSession vigoSession = this.session;
                if (vigoSession != null) {
                    vigoSession.stop();
                }
                this.session = null;
            }

            @Override
            public final void onPrepared(a0_2 player, String host) {
                byte b;
                VigoSession vigoSession;
                Intrinsics.checkNotNullParameter(player, "player");
                Intrinsics.checkNotNullParameter(host, "host");
                // Local streams are not reported
                if (Intrinsics.areEqual(host, "127.0.0.1")) {
                    return;
                }
                if (Intrinsics.areEqual(host, "localhost")) {
                    return;
                }
                int code = VideoPlayerFragment.this.errorCode;
                // With errorCode 0 the method returns early and session keeps whatever it held.
                if (code == 0) {
                    return;
                }
                CidUpdater cidUpdater = VideoPlayerFragment.this.vigoSession;
                // Without a CidUpdater, session is set to null and nothing is started.
                if (cidUpdater == null) {
                    vigoSession = null;
                } else {
                    ServiceRegistrar serviceRegistrar = cidUpdater.bootstrap;
                    VigoSession newSession = new VigoSession("VIGO_APP_ID");
                    Context context = serviceRegistrar.contextRef.get();
                    String serviceId = serviceRegistrar.serviceId;
                    if (SdkGlobals.debug) {
                    }
                    // Global setup runs under the class lock so concurrent prepares cannot start
                    // it twice; it reruns only when no app context is stored or the loop thread is
                    // not alive.
                    synchronized (VigoSession.class) {
                        VigoSession.init();
                        SdkLog.log("VigoSession", "VIGO SDK v1.1 (sdk build: 20221026, sdk variant: 56)");
                        try {
                            if (SdkGlobals.appContext == null || !VigoSession.loopThread.isAlive()) {
                                Context applicationContext = context.getApplicationContext();
                                SdkGlobals.appContext = applicationContext;
                                new SdkInitializer(applicationContext);
                                boolean debug = SdkGlobals.debug;
                                SdkGlobals.sdkClient = new TelephonyReporter(SdkGlobals.appContext);
                                StringBuilder message = new StringBuilder("config.vigo is: ");
                                message.append(SdkGlobals.sdkClient);
                                SdkLog.log("VigoSession", message.toString());
                                VigoSession.loopThread.start();
                                SdkLog.log("VigoSession", "init done");
                            }
                            // The user id is refreshed on every prepare, even when setup was done
                            // earlier.
                            SdkGlobals.userId = serviceId;
                            // A config fetch starts only when the lifecycle flag is set and no
                            // config instance exists yet; it runs on the shared AsyncTask pool.
                            if (VigoLifecycleObserver.i.get() && TransportConfig.instance == null) {
                                AtomicInteger callCounter = TelephonyReporter.callCounter;
                                SdkLog.log("Vigo", "Updating transport test config");
                                ConfigFetchTask configFetchTask = new ConfigFetchTask("VIGO_APP_ID");
                                if (SdkGlobals.debug) {
                                }
                                configFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                            SdkLog.log("VigoSession", "init updated");
                        } catch (Exception e) {
                            // Any setup failure is only logged, and the session below is still
                            // created and started.
                            SdkLog.logError("VigoSession", "init failed: ", e);
                        }
                    }
                    String tag = VideoPlayerFragment.this.sourceTag;
                    LinkedHashMap codes = CidUpdater.resolutionCodes;
                    int value = VideoPlayerFragment.this.errorCode;
                    // Known codes come from the table, the rest are bucketed by range
                    Integer num = (Integer) CidUpdater.resolutionCodes.get(value);
                    if (num != null) {
                        b = (byte) num.intValue();
                    } else if (200 <= value && value < 300) {
                        b = 2;
                    } else if (300 <= value && value < 400) {
                        b = 3;
                    } else if (400 <= value && value < 700) {
                        b = 4;
                    } else if (700 <= value && value < 1000) {
                        b = 5;
                    } else if (1000 <= value && value < 1400) {
                        b = 6;
                    } else if (1400 <= value && value < 2100) {
                        b = 7;
                    } else if (2100 <= value && value < 3000) {
                        b = 8;
                    } else if (value >= 3000) {
                        b = 9;
                    } else {
                        b = 0;
                    }
                    // Starts the new session with the player, the source tag and the bucket.
                    newSession.start(player, player.a().j.a.toString(), tag, b);
                    vigoSession = newSession;
                }
                this.session = vigoSession;
            }
        };
    }

    /**
     * These base hooks have empty bodies, so the fragment sets up no controls, menus, track list,
     * scaling, focus links or series list of its own.
     */
    @Override
    public final void hideControls() {
    }

    @Override
    public final void initMenuControls() {
    }

    @Override
    public final void initPlaybackControls() {
    }

    @Override
    public final void initPlayer() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Neither the player view nor its controls take focus, so key focus stays on the other
        // views of the screen.
        view.setFocusable(false);
        this.controlsView.controlsView.setFocusable(false);
        return view;
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("PlayerBaseFragment", "release() called");
        // Releasing on stop and clearing the field makes VolumeTask and similar tasks skip the
        // player until a new one is made.
        VideoPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public final void onUpdate() {
        RenvoTroController renvoTroController = this.renvoTro;
        String buildUrl = renvoTroController != null ? renvoTroController.buildUrl() : null;
        // Throws NullPointerException when the controller is gone or builds no URL, for example
        // after stopPlayback has cleared it.
        Intrinsics.checkNotNull(buildUrl);
        PlayerBaseFragment.PlaybackRequest playbackRequest = new PlayerBaseFragment.PlaybackRequest(buildUrl);
        if (playbackRequest.scaleType == null) {
            playbackRequest.scaleType = 0;
            playbackRequest.scaleType = 3;
        }
        // The request carries no seek position or start flag, unlike the direct path in
        // MagnetLoadTask.
        playSource(playbackRequest);
    }

    @Override
    public final void stopPlayback(PlayerBaseFragment.FinishReason finishReason) {
        super.stopPlayback(finishReason);
        RenvoTroController renvoTroController = this.renvoTro;
        if (renvoTroController != null) {
            // Cleared before the request is sent, so a later MagnetLoadTask builds a new
            // controller and the old one is used only by the status task.
            this.renvoTro = null;
            StatusRequestCallback callback = new StatusRequestCallback();
            Log.d("e", "sendDcStatusRequest: ");
            String statusUrl = String.format(Locale.US, "http://127.0.0.1:%d/status", Integer.valueOf(33000));
            // The finish reason travels with the request, which runs on the same executor as the
            // prepare task.
            new StatusXmlTask(renvoTroController, statusUrl, callback, finishReason).executeOnExecutor(DcThreadPool.EXECUTOR, new Void[0]);
        }
    }

    @Override
    public final void prepareTrackMenu() {
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void resetPlaybackUi() {
    }

    @Override
    public final void resetVideoScale() {
    }

    @Override
    public final void setupFocusLinks() {
    }

    @Override
    public final void showSeriesList() {
    }
}
