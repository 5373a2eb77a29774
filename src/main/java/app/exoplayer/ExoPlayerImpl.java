/*
 * Wraps a media player from the streaming library behind the app's VideoPlayer interface. The
 * constructor configures track selection, audio output mode, bandwidth and load control, and
 * registers listeners on the player held in exoPlayer. setDataSource stores the DRM settings and
 * builds a media source chosen by content type; prepare and start then drive playback. A startup
 * runnable posted on mainHandler checks about every second whether preparation has stalled, and
 * calls recoveryPlayback to rebuild the session when it has. PlayerListener turns player states,
 * errors and track lists into calls on the UI callbacks and fills trackSelectionState, which
 * selectTrack and deselectTrack read and update; resetInternal clears the shared flags together.
 */
package app.exoplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import config.AppInfo;
import controls.BufferingIndicator;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.megatv.baseplayer.player.TrackSelection;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import n3.a0_2;
import n3.a1_2;
import n3.e1_2;
import n3.f0_2;
import n3.f1_2;
import n3.g1_2;
import n3.i0_2;
import n3.i1_2;
import n3.k0_2;
import n3.n0_2;
import n3.o0_2;
import n3.o1_2;
import n3.o_2;
import n3.q1_2;
import n3.q_2;
import n3.s1_2;
import n3.t1_2;
import n3.t_2;
import n3.u1_2;
import n3.v1_2;

import n5.c0_2;
import n5.p_2;
import n5.s_2;
import n5.x_2;
import n5.z_2;

import o5.b0_2;
import o5.g0_2;

import o9.u;
import o9.v_2;

import playback.OnBufferingListener;
import playback.OnCompletionListener;
import playback.OnErrorListener;
import playback.OnMediaChangeListener;
import playback.OnPreparedListener;
import playback.OnSeekCompleteListener;
import playback.OnSeekListener;
import playback.OnSubtitlesClearedListener;
import playback.OnTracksChangedListener;
import app.exoplayer.PlayerEventListener;
import playback.VideoPlayer;

import t4.d0_2;
import t4.h0_2;
import t4.w;
import t4.y_2;
import kotlin.jvm.internal.Intrinsics;

public final class ExoPlayerImpl implements VideoPlayer {

    /**
     * Both patterns are compiled on first use by buildTrackName and reused for every later call.
     * latmFallbackPattern is tried only when latmPattern finds no match.
     */
    public static Pattern latmFallbackPattern;
    public static Pattern latmPattern;
    /**
     * Handed to the player builder. Its parameters are replaced as a whole by the constructor,
     * resetInternal, selectTrack and deselectTrack, each of which builds a new parameter object
     * from default or current values.
     */
    public final l5.f_2 trackSelector;
    public OnSeekCompleteListener readyListener;
    public OnBufferingListener bufferingListener;
    public OnCompletionListener playbackCallback;
    /**
     * Set by PlayerListener.f0 on a discontinuity with reason 1. It is cleared when the next READY
     * after preparation reports the seek, or by resetInternal.
     */
    public boolean pendingSeek;
    public OnMediaChangeListener mediaChangeListener;
    public OnTracksChangedListener tracksListener;
    public OnSeekListener seekListener;
    public OnSubtitlesClearedListener subtitleListener;
    /**
     * Both debug fields are non-null only between showDebugInfo and hideDebugInfo, which nulls
     * them.
     */
    public ChartController debugCharts;
    public o5.f_2 debugTextUpdater;
    /**
     * setDataSource gives it the current URL and content id. It is started on READY while playing,
     * and stopped on pause, IDLE, ENDED and before a new URL replaces the old one.
     */
    public final PlaybackStatsReporter analyticsReporter;
    public OnErrorListener errorListener;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object; the startup and progress runnables run there.
     */
    public final Handler mainHandler = new Handler();
    /**
     * primaryTracks holds subtitle entries and secondaryTracks holds audio entries.
     * PlayerListener.l0 fills both and resetInternal empties them.
     */
    public final TrackSelection trackSelectionState = new TrackSelection();
    /**
     * Passed both to the HTTP data source factory in buildMediaSource and to the debug charts in
     * showDebugInfo, so the network chart sees the bytes the source loads.
     */
    public final TransferBytesCounter chartListener = new TransferBytesCounter();
    public final Context context;
    public final p_2 bandwidthMeter;
    public final CustomLoadControl loadControl;
    public final PlayerEventListener eventListener;
    public final PlaybackStallWatchdog playbackWatchdog;
    public final a0_2 exoPlayer;
    /**
     * When true, the next reattachSurface call detaches and re-attaches the surface. It starts
     * true, is set again by invalidateSurface and cleared by reattachSurface.
     */
    public boolean surfaceAttached = true;
    public View debugView;
    /**
     * Its counters are zeroed at the first READY of each preparation.
     */
    public final StatsHolder tsStatsCollector = new StatsHolder();
    /**
     * Buffered amount read from exoPlayer.f() when the player enters state 2. The startup check
     * subtracts it to measure how much has been buffered since then.
     */
    public long bufferedMsBeforeStart;
    public SurfaceView surfaceView;
    public float pixelAspectRatio;
    /**
     * Attached to every HTTP client built in buildMediaSource; PlayerListener.S reads its
     * connection field to add the last URL to error messages.
     */
    public final TransferLogger networkEventListener = new TransferLogger();
    /**
     * Stored each second by ProgressUpdateRunnable and used by the READY handler to seek back
     * while recovering. It is zeroed at the first READY after a prepare.
     */
    public int recoveryPosition;

    public final HideDebugRunnable hideDebugRunnable = new HideDebugRunnable();
    /**
     * Width, height and pixelAspectRatio are only returned by the getters here and zeroed by
     * resetInternal.
     */
    public int currentVideoWidth;
    public int currentVideoHeight;
    public final ProgressUpdateRunnable progressRunnable = new ProgressUpdateRunnable();
    /**
     * Lets the long-prepare error fire once per attempt. recoveryPlayback carries its value across
     * the reset, so a recovery does not report it a second time.
     */
    public boolean startupTimeoutReported = false;
    public final StartupTimeoutRunnable startupRunnable = new StartupTimeoutRunnable();
    /**
     * Wall-clock time of the last preparePlayer call. A value of 0 means no startup is being
     * timed, and the startup runnable then skips its checks.
     */
    public long prepareStartTimeMs;
    /**
     * Set by setDataSource before any source is built, because buildMediaSource reads drmScheme
     * and drmLicenseUri to choose the DRM configuration.
     */
    public String drmScheme;
    public String drmLicenseUri;
    /**
     * Created for the first URI starting with udp and reused for later ones, so those sources
     * share one factory and its hooks.
     */
    public y_2.b_2 udpSourceFactory;
    /**
     * Set by startWithPause and cleared by start. While it is set, a READY state does not clear
     * inPause.
     */
    public boolean startPaused = false;
    /**
     * True from entering state 2 until the next READY, which hides the buffering indicator and
     * clears the flag.
     */
    public boolean buffering;
    public boolean inPause;
    /**
     * Becomes true at the first READY with playWhenReady while not paused, and is the value
     * isPrepared returns. resetInternal clears it.
     */
    public boolean playerPrepared;
    /**
     * Set by recoveryPlayback and kept until the next reset. While it is true the startup check
     * runs every 10 s instead of every second.
     */
    public boolean recovering;
    /**
     * Created lazily by boostVolume on the player's audio session; released and nulled in release.
     */
    public LoudnessEnhancer loudnessEnhancer;

    /**
     * Builds the player in a fixed order: track selector defaults, the extension renderer mode,
     * renderer and bandwidth setup, the player itself, then listeners and finally the stall
     * watchdog, which needs the finished player.
     */
    public ExoPlayerImpl(Context context, PlayerEventListener eventListener) {
        this.context = context;
        this.eventListener = eventListener;
        loadControl = new CustomLoadControl();
        trackSelector = new l5.f_2(context, new l5.a_2.b_2());
        // Default selection parameters. resetInternal builds the same set, so a change here should
        // be made there as well.
        l5.f_2.c_2.a_2 parametersBuilder = new l5.f_2.c_2.a_2(context);
        parametersBuilder.n = l5.l_2.a_2.b(new String[]{""});
        parametersBuilder.g();
        parametersBuilder.e();
        trackSelector.k(new l5.f_2.c_2(parametersBuilder));
        int surroundOutputMode = 0;
        try {
            // Only mode 2 leads into the capability and channel checks below. Every other value,
            // including the 0 kept when the setting is absent, gives extensionRendererMode 2.
            surroundOutputMode = Settings.Global.getInt(context.getContentResolver(), "encoded_surround_output");
        } catch (Settings.SettingNotFoundException ignored) {
            // the mode stays 0 when the setting is absent
        }
        Log.d("ExoPlayerImpl", "ExoPlayerImpl: encodedSurroundOutputMode=" + surroundOutputMode);
        int extensionRendererMode;
        if (surroundOutputMode == 2) {
            // The capabilities are only logged for each encoding and do not affect the chosen
            // mode.
            p3.e_2 capabilities = p3.e_2.a(context);
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: getCapabilities=" + capabilities);
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_PCM_16BIT:" + capabilities.c(2));
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_AC3:" + capabilities.c(5));
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_E_AC3:" + capabilities.c(6));
            int sdkVersion = Build.VERSION.SDK_INT;
            // These API-level checks only guard the logging of encodings queried on newer
            // releases.
            if (sdkVersion >= 28) {
                Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_E_AC3_JOC:" + capabilities.c(18));
            }
            if (sdkVersion >= 28) {
                Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_AC4:" + capabilities.c(17));
            }
            if (sdkVersion >= 25) {
                Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_DOLBY_TRUEHD:" + capabilities.c(14));
            }
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_DTS_HD:" + capabilities.c(8));
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_DTS:" + capabilities.c(7));
            Log.d("ExoPlayerImpl", "ExoPlayerImpl: ENCODING_IEC61937:" + capabilities.c(13));
            // Only maxChannels decides the mode. The per-type map keeps the largest channel count
            // seen for each coding type.
            HashMap<String, Integer> channelsByCodingType = new HashMap<>();
            int maxChannels = 0;
            // the first line of the file is a header and is skipped
            try (BufferedReader reader = new BufferedReader(new FileReader(""))) {
                int lineIndex = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (lineIndex++ != 0) {
                        String[] columns = line.replaceAll("", "").split(",");
                        // Rows with fewer than two columns are ignored. A second column that is
                        // not an integer throws NumberFormatException, which the IOException
                        // handler does not catch, so it leaves the constructor.
                        if (columns.length > 1) {
                            String codingType = columns[0].replace(" ", "");
                            int channels = Integer.parseInt(columns[1].replace("", "").replace(" ", ""));
                            Log.d("ExoPlayerImpl", "isHdmiSupportEncodedSurround: codingType=" + codingType);
                            Log.d("ExoPlayerImpl", "isHdmiSupportEncodedSurround: channels=" + channels);
                            Integer knownChannels = channelsByCodingType.get(codingType);
                            // A repeated coding type keeps the larger count; for example, rows
                            // with 2 and then 6 for the same type leave 6.
                            if (knownChannels == null || channels > knownChannels.intValue()) {
                                channelsByCodingType.put(codingType, channels);
                            }
                            if (maxChannels < channels) {
                                maxChannels = channels;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure is printed and keeps whatever maxChannels the rows read so far
                // gave. That is 0 if none were read, which selects mode 2.
                e.printStackTrace();
            }
            Log.d("ExoPlayerImpl", "isHdmiSupportEncodedSurround: maxNumberChannels=" + maxChannels);
            // For example, rows reporting 2 and 6 channels give maxChannels 6 and mode 0; rows
            // reporting only 2 give mode 2.
            if (maxChannels >= 6) {
                Log.d("ExoPlayerImpl", "ExoPlayerImpl: use encoded surround output");
                extensionRendererMode = 0;
            } else {
                extensionRendererMode = 2;
            }
        } else {
            extensionRendererMode = 2;
        }
        n3.k_2 renderersFactory = new n3.k_2(context);
        renderersFactory.b.a = 1;
        renderersFactory.c = extensionRendererMode;
        Context applicationContext = context.getApplicationContext();
        int sdkInt = g0_2.a;
        // The network country falls back to the default locale's country when there is no
        // telephony service or it reports an empty code.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String networkCountryIso;
        if (telephonyManager == null || TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
            networkCountryIso = Locale.getDefault().getCountry();
        }
        p_2.a_2.a(y6.f_2.d(networkCountryIso));
        b0_2 clock = o5.b_2.a;
        HashMap initialBitrates = p_2.a_2.a(y6.f_2.d(""));
        // This one meter instance goes to the player builder below and is later registered with
        // the debug charts in showDebugInfo.
        bandwidthMeter = new p_2(applicationContext, initialBitrates, 2000, clock, true);
        o_2.b_2 builder = new o_2.b_2(context, renderersFactory);
        l5.f_2 selector = trackSelector;
        // Each builder field is assigned after a call given !builder.r, and r is set to true only
        // after the last assignment. Setting the flag earlier would change what those calls
        // receive.
        aa.b0_2.o(!builder.r);
        selector.getClass();
        builder.e = new n3.p_2(0, selector);
        CustomLoadControl control = loadControl;
        aa.b0_2.o(!builder.r);
        control.getClass();
        builder.f = new n0.d(0, control);
        aa.b0_2.o(!builder.r);
        builder.g = new q_2(2, bandwidthMeter);
        aa.b0_2.o(!builder.r);
        builder.l = true;
        aa.b0_2.o(!builder.r);
        builder.r = true;
        exoPlayer = new a0_2(builder);
        // versionName and versionCode stay null when the package lookup fails, and the reporter
        // then gets nulls.
        Integer versionCode = null;
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        analyticsReporter = new PlaybackStatsReporter(exoPlayer, tsStatsCollector, context.getPackageName(), versionName,
                versionCode);
        // PlayerListener reads analyticsReporter and playbackWatchdog at callback time, and
        // handles state changes, errors, track lists and discontinuities.
        PlayerListener playerListener = new PlayerListener();
        exoPlayer.l.a(playerListener);
        // Playback is set to start on its own once prepared; pause changes this later, and start
        // sets it back.
        setPlayWhenReady(true);
        o1_2 seekParameters = o1_2.c;
        exoPlayer.O();
        // A null constant falls back to o1_2.d. The value is sent to the player only when it
        // differs from what H already holds.
        if (seekParameters == null) {
            seekParameters = o1_2.d;
        }
        if (!exoPlayer.H.equals(seekParameters)) {
            exoPlayer.H = seekParameters;
            exoPlayer.k.p.i(5, seekParameters).a();
        }
        // The video-size and subtitle listeners are registered after PlayerListener, each given
        // this object.
        VideoSizeChangeListener videoSizeListener = new VideoSizeChangeListener(this);
        exoPlayer.l.a(videoSizeListener);
        SubtitleListener stateListener = new SubtitleListener(this);
        exoPlayer.l.a(stateListener);
        exoPlayer.O();
        // A and B are the managers whose wake lock and Wi-Fi lock release() frees.
        exoPlayer.A.a(true);
        exoPlayer.B.a(true);
        Log.d("ExoPlayerImpl", "ExoPlayerImpl VERSION: 2.18.4");
        // Created last because it needs the built player; Mpeg2ExtractorsFactory also receives
        // this instance.
        playbackWatchdog = new PlaybackStallWatchdog(exoPlayer, new Mpeg2ExtractorsFactory(this));
    }

    /**
     * Builds the label shown for a track: the format's j text and a comma when that text is
     * present, then what nameProvider.a returns for the format. For audio/mp4a-latm the prefix
     * first goes through the shared patterns, and the fallback pattern runs only when the first
     * finds nothing.
     */
    public static String buildTrackName(Context context, i0_2 format) {
        m5.b_2 nameProvider = new m5.b_2(context.getResources());
        String label;
        if (!TextUtils.isEmpty(format.j)) {
            label = format.j + ", ";
        } else {
            label = "";
        }
        if ("audio/mp4a-latm".equals(format.t)) {
            if (latmPattern == null) {
                latmPattern = Pattern.compile("", 2);
            }
            Matcher matcher = latmPattern.matcher(label);
            String replacement;
            if (matcher.find()) {
                replacement = "";
                label = matcher.replaceAll(replacement);
            } else {
                if (latmFallbackPattern == null) {
                    latmFallbackPattern = Pattern.compile("", 2);
                }
                matcher = latmFallbackPattern.matcher(label);
                if (matcher.find()) {
                    replacement = "";
                    label = matcher.replaceAll(replacement);
                }
            }
        }
        return label + nameProvider.a(format);
    }

    /**
     * Tears down any earlier overlay first, so repeated calls do not stack text updaters or chart
     * loops. It then starts the text helper and three line charts: buffer length, bandwidth and
     * network activity.
     */
    @Override
    public final void showDebugInfo(View view) {
        hideDebugInfo();
        TextView debugTextView = (TextView) view.findViewById(info.zalvirex.smartbtv.R.id.exo_player_debug_text_view);
        a0_2 player = exoPlayer;
        o5.f_2 textHelper = new o5.f_2(player, debugTextView);
        debugTextUpdater = textHelper;
        // The d flag set here is what hideDebugInfo checks before undoing this registration.
        if (!textHelper.d) {
            textHelper.d = true;
            ((a0_2) textHelper.a).b(textHelper.c);
            textHelper.b();
        }
        ChartController charts = new ChartController();
        debugCharts = charts;
        charts.player = player;
        Handler handler = new Handler();
        n3.p_2 bandwidthListener = new n3.p_2(6, charts);
        bandwidthMeter.h(handler, bandwidthListener);
        ChartController currentCharts = debugCharts;
        // Sharing chartListener lets the network chart read the byte counter that the HTTP source
        // writes to.
        currentCharts.bytesCounter = chartListener;
        ChartController.setupChart(currentCharts.primaryChart = (LineChart) view.findViewById(info.zalvirex.smartbtv.R.id.buffer_length),
                "Buffer length, s", -16776961);
        ChartController.setupChart(debugCharts.secondaryChart = (LineChart) view.findViewById(info.zalvirex.smartbtv.R.id.con_speed),
                "Bandwidth, Mbps", -16711936);
        ChartController.setupChart(debugCharts.tertiaryChart = (LineChart) view.findViewById(info.zalvirex.smartbtv.R.id.network_activity),
                "Network activity, Mbps", -16711681);
        ChartController startedCharts = debugCharts;
        // The first chart update runs one second after the overlay appears. hideDebugInfo stops
        // the loop by setting running to false.
        startedCharts.running = true;
        startedCharts.handler.postDelayed(new StatsOverlayUpdater(startedCharts), 1000L);
    }

    /**
     * Selects one track. The current parameters are copied into a builder, the renderer is
     * re-enabled, and a single-track override is stored for the track's group. The result is
     * applied as a new parameter object, and the group index is then recorded in
     * trackSelectionState.
     */
    @Override
    public final void selectTrack(TrackSelection.Track track) {
        Log.d("ExoPlayerImpl", "selectTrack() called with: track = [" + track + "]");
        l5.f_2 selector = trackSelector;
        l5.f_2.c_2 parameters;
        // The parameters are read under the selector's d_3 lock; the change is applied through l,
        // not written into the object that was read.
        synchronized (selector.d_3) {
            parameters = selector.h;
        }
        parameters.getClass();
        l5.f_2.c_2.a_2 parametersBuilder = new l5.f_2.c_2.a_2(parameters);
        int rendererIndex = track.rendererIndex;
        SparseBooleanArray disabledRenderers = parametersBuilder.O;
        // Removes the renderer from the disabled set that deselectTrack may have put it in.
        if (disabledRenderers.get(rendererIndex)) {
            disabledRenderers.delete(rendererIndex);
        }
        // The override selects exactly one track: trackIndex within group index of this renderer's
        // groups.
        int[] trackIndices = {track.trackIndex};
        int groupIndex = track.index;
        l5.f_2.d override = new l5.f_2.d(groupIndex, 0, trackIndices);
        h0_2 trackGroups = (h0_2) track.groups;
        parametersBuilder.i(track.rendererIndex, trackGroups, override);
        selector.l(new l5.f_2.c_2(parametersBuilder));
        TrackSelection selection = this.trackSelectionState;
        int trackType = track.type;
        // Type 3 (text) stores the group as the chosen subtitle and type 1 (audio) as the chosen
        // audio; type 2 changes nothing here.
        if (trackType == 3) {
            selection.selectedIndex = groupIndex;
        } else if (trackType == 1) {
            selection.lastSelectedIndex = groupIndex;
        }
    }

    /**
     * Builds the media source for one URI. DRM comes from drmScheme and drmLicenseUri, and HTTP
     * loading goes through a client that reports to networkEventListener and chartListener.
     * Content type 0 builds DASH, 1 SmoothStreaming, 2 HLS and 4 a UDP or progressive source; any
     * other type throws IllegalStateException. For DASH with a non-null stream, the manifest is
     * read from the stream instead of the network.
     */
    public final t4.a_2 buildMediaSource(Uri uri, InputStream stream) {
        String scheme = drmScheme;
        r3.b_2 drmSessionManager = null;
        n0_2.d drmConfiguration;
        if (scheme != null) {
            int sdkInt = g0_2.a;
            String normalizedScheme = y6.f_2.c(scheme);
            UUID drmUuid;
            // Three scheme names map to fixed UUIDs, and any other value is parsed as UUID text. A
            // drmUuid left null means no DRM configuration is attached to the item.
            switch (normalizedScheme) {
                case "playready":
                    drmUuid = n3.g_2.e;
                    break;
                case "widevine":
                    drmUuid = n3.g_2.d;
                    break;
                case "clearkey":
                    drmUuid = n3.g_2.c;
                    break;
                default:
                    drmUuid = null;
                    try {
                        drmUuid = UUID.fromString(scheme);
                    } catch (RuntimeException ignored) {
                        // an unknown scheme means no DRM
                    }
                    break;
            }
            if (drmUuid != null) {
                n0_2.d.a_2 drmBuilder = new n0_2.d.a_2(drmUuid);
                String licenseUri = drmLicenseUri;
                // A null license URI is passed through as null, not parsed.
                drmBuilder.b = licenseUri == null ? null : Uri.parse(licenseUri);
                drmConfiguration = new n0_2.d(drmBuilder);
            } else {
                drmConfiguration = null;
            }
        } else {
            drmConfiguration = null;
        }
        u.a_2 clientBuilder = new u.a_2();
        // getHost must equal the literal exactly, so a subdomain of that host does not take this
        // branch.
        boolean isYoutube = "youtube.com".equals(uri.getHost());
        Log.d("ExoPlayerImpl", "buildDataSourceFactory: isYoutube=" + isYoutube);
        if (isYoutube) {
            o9.g_2[] cipherSuites = {o9.g_2.l, o9.g_2.n, o9.g_2.m, o9.g_2.o, o9.g_2.q, o9.g_2.p, o9.g_2.j, o9.g_2.k,
                    o9.g_2.h, o9.g_2.i, o9.g_2.f, o9.g_2.g, o9.g_2.e};
            // Arrays.asList is backed by the array, so the shuffle reorders cipherSuites itself.
            // The first connection spec therefore gets a new suite order on each call.
            Collections.shuffle(Arrays.asList(cipherSuites));
            o9.h_2[] connectionSpecs = new o9.h_2[2];
            o9.h_2 baseSpec = o9.h_2.e;
            o9.h_2.a_2 specBuilder = new o9.h_2.a_2(baseSpec);
            specBuilder.c(cipherSuites);
            // Two connection specs are offered: one built from o9.h_2.e with the shuffled suites,
            // and o9.h_2.f unchanged.
            connectionSpecs[0] = specBuilder.a();
            connectionSpecs[1] = o9.h_2.f;
            List specList = Arrays.asList(connectionSpecs);
            Intrinsics.checkNotNullParameter(specList, "connectionSpecs");
            if (!Intrinsics.areEqual(specList, clientBuilder.n)) {
                clientBuilder.u_2 = null;
            }
            clientBuilder.n = p9.b_2.w(specList);
            // Only HTTP/1.1 is allowed for this host. The checks below reject lists that contain
            // neither HTTP/1.1 nor H2 prior knowledge, lists that mix prior knowledge with other
            // protocols, and lists with HTTP/1.0 or null. A single HTTP/1.1 entry passes all of
            // them.
            v_2 http11 = v_2.HTTP_1_1;
            List protocols = Collections.singletonList(http11);
            Intrinsics.checkNotNullParameter(protocols, "protocols");
            ArrayList protocolsCopy = new ArrayList<>(protocols);
            v_2 h2PriorKnowledge = v_2.H2_PRIOR_KNOWLEDGE;
            if (!protocolsCopy.contains(h2PriorKnowledge) && !protocolsCopy.contains(http11)) {
                String message = Intrinsics.stringPlus("protocols must contain h2_prior_knowledge or http/1.1: ", protocolsCopy)
                        .toString();
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(h2PriorKnowledge) && protocolsCopy.size() > 1) {
                String message = Intrinsics.stringPlus("protocols containing h2_prior_knowledge cannot use other protocols: ",
                        protocolsCopy).toString();
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(v_2.HTTP_1_0)) {
                String message = Intrinsics.stringPlus("protocols must not contain http/1.0: ", protocolsCopy).toString();
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            }
            // SPDY_3 is dropped before the list is stored as an unmodifiable copy.
            protocolsCopy.remove(v_2.SPDY_3);
            if (!Intrinsics.areEqual(protocolsCopy, clientBuilder.o)) {
                clientBuilder.u_2 = null;
            }
            List unmodifiableProtocols = Collections.unmodifiableList(protocolsCopy);
            Intrinsics.checkNotNullExpressionValue(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
            clientBuilder.o = unmodifiableProtocols;
        }
        clientBuilder.h = true;
        TransferLogger transferLogger = networkEventListener;
        Intrinsics.checkNotNullParameter(transferLogger, "eventListener");
        byte[] emptyBytes = p9.b_2.a;
        // The transfer logger is attached on every call, whatever the host, which is why S can
        // read the last connection.
        clientBuilder.e = new n3.p_2(9, transferLogger);
        u client = new u(clientBuilder);
        Context appContext = context;
        // A fixed user-agent string is sent to that host; every other URI gets one built from the
        // app name.
        String userAgent = isYoutube
                ? "Mozilla/5.0 (Linux armeabi-v7a; Android 7.1.2) Cobalt/23.lts.2.309559-gold (unlike Gecko) v8/8.8.278.8-jit gles Starboard/14, Android_ATV_amlogic_0/NHG47L (Android, Vermax UHDX) com.google.android.youtube.tv/3.02.006"
                : g0_2.A(appContext, g0_2.A(appContext, AppInfo.getAppName()));
        t3.b_2.a_2 httpFactory = new t3.b_2.a_2(client);
        httpFactory.k = userAgent;
        // chartListener counts transferred bytes for the debug network chart.
        httpFactory.l = chartListener;
        n5.q_2.a_2 dataSourceFactory = new n5.q_2.a_2(appContext, httpFactory);
        String overrideExtension;
        if (uri.toString().contains("")) {
            overrideExtension = "";
        } else {
            overrideExtension = null;
        }
        if (uri.toString().contains("") || uri.toString().contains("manifest/dash")) {
            overrideExtension = "";
        }
        int sdkVersion = g0_2.a;
        int contentType;
        // With no override extension the content type is taken from the URI; otherwise it comes
        // from the extension.
        if (TextUtils.isEmpty(overrideExtension)) {
            contentType = g0_2.C(uri);
        } else {
            contentType = g0_2.D(overrideExtension);
        }
        if (contentType == 0) {
            // Network DASH: the item carries the DRM configuration, or an empty DRM builder when
            // there is none. Stream keys from the item wrap the manifest parser when the list is
            // not empty.
            if (stream == null) {
                DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                n0_2.a_2 itemBuilder = new n0_2.a_2();
                itemBuilder.b = uri;
                itemBuilder.e = drmConfiguration != null ? new n0_2.d.a_2(drmConfiguration) : new n0_2.d.a_2();
                n0_2 mediaItem = itemBuilder.a();
                n0_2.f_2 localConfiguration = mediaItem.j;
                localConfiguration.getClass();
                x4.d manifestParser = new x4.d();
                List streamKeys = localConfiguration.d;
                c0_2.a_2 parser = !streamKeys.isEmpty() ? new s4.b_2<>(manifestParser, streamKeys) : manifestParser;
                n5.j_2.a_2 manifestDataSourceFactory = factory.b;
                com.google.android.exoplayer2.source.dash.a_2.a_3 chunkSourceFactory = factory.a;
                o1.b_2 compositeFactory = factory.d;
                r3.i_2 drmManager = factory.c.b(mediaItem);
                s_2 loadErrorPolicy = factory.e;
                long fallbackOffsetMs = factory.f;
                return new DashMediaSource(mediaItem, null, manifestDataSourceFactory, parser, chunkSourceFactory,
                        compositeFactory, drmManager, loadErrorPolicy, fallbackOffsetMs);
            }
            // With a supplied stream, StaticDashManifestParser parses the manifest locally. If
            // that throws IOException, the error is printed and control continues to the HLS
            // construction at the end, which uses the same URI.
            try {
                com.google.android.exoplayer2.source.dash.c_2.a_2 chunkFactory = new com.google.android.exoplayer2.source.dash.c_2.a_2(dataSourceFactory);
                return new DashMediaSource.Factory(chunkFactory, null).a(new StaticDashManifestParser().a(uri, stream));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (contentType == 1) {
                // SmoothStreaming follows the same pattern as network DASH: DRM on the item, and
                // stream keys wrapping the manifest parser when present.
                SsMediaSource.Factory factory = new SsMediaSource.Factory(dataSourceFactory);
                n0_2.a_2 itemBuilder = new n0_2.a_2();
                itemBuilder.b = uri;
                itemBuilder.e = drmConfiguration != null ? new n0_2.d.a_2(drmConfiguration) : new n0_2.d.a_2();
                n0_2 mediaItem = itemBuilder.a();
                n0_2.f_2 localConfiguration = mediaItem.j;
                localConfiguration.getClass();
                a5.b_2 manifestParser = new a5.b_2();
                List streamKeys = localConfiguration.d;
                c0_2.a_2 parser = !streamKeys.isEmpty() ? new s4.b_2<>(manifestParser, streamKeys) : manifestParser;
                n5.j_2.a_2 manifestDataSourceFactory = factory.b;
                com.google.android.exoplayer2.source.smoothstreaming.b_2.a_2 chunkSourceFactory = factory.a;
                o1.b_2 compositeFactory = factory.c;
                r3.i_2 drmManager = factory.d.b(mediaItem);
                s_2 loadErrorPolicy = factory.e;
                long liveOffsetMs = factory.f;
                return new SsMediaSource(mediaItem, manifestDataSourceFactory, parser, chunkSourceFactory,
                        compositeFactory, drmManager, loadErrorPolicy, liveOffsetMs);
            }
            if (contentType != 2) {
                if (contentType != 4) {
                    String message = "Unsupported type: " + contentType;
                    throw new IllegalStateException(message);
                }
                // URIs starting with udp use the cached udpSourceFactory. The item built here has
                // only a URI and no DRM builder.
                if (uri.toString().startsWith("udp")) {
                    if (udpSourceFactory == null) {
                        Mpeg2ExtractorsFactory hooks = new Mpeg2ExtractorsFactory(this);
                        n0.d udpDataSourceFactory = new n0.d(8, this);
                        udpSourceFactory = new y_2.b_2(udpDataSourceFactory, hooks);
                    }
                    y_2.b_2 factory = udpSourceFactory;
                    n0_2 emptyItem = n0_2.o;
                    n0_2.a_2 itemBuilder = new n0_2.a_2();
                    itemBuilder.b = uri;
                    n0_2 mediaItem = itemBuilder.a();
                    factory.getClass();
                    mediaItem.j.getClass();
                    n5.j_2.a_2 factoryDataSource = factory.a;
                    w.a_2 extractorFactory = factory.b;
                    r3.i_2 drmManager = ((r3.c_2) factory.c).b(mediaItem);
                    z_2 loadErrorPolicy = factory.d;
                    int intervalBytes = factory.e;
                    return new y_2(mediaItem, factoryDataSource, extractorFactory, drmManager, loadErrorPolicy,
                            intervalBytes);
                }
                // Other type-4 URIs get a new extractors factory and load error policy on each
                // call, with 1048576 bytes (1 MiB) as the last constructor argument.
                w3.f_2 extractorsFactory = new w3.f_2();
                n0.d extractorFactory = new n0.d(7, extractorsFactory);
                Object lock = new Object();
                s_2 loadErrorPolicy = new s_2();
                n0_2 emptyItem = n0_2.o;
                n0_2.a_2 itemBuilder = new n0_2.a_2();
                itemBuilder.b = uri;
                n0_2 mediaItem = itemBuilder.a();
                n0_2.d itemDrmConfiguration = mediaItem.j.c;
                r3.i_2 drmManager;
                // On API 18 and above, an item carrying DRM gets a session manager created under a
                // local lock; otherwise r3.i_2.a is used.
                if (itemDrmConfiguration != null && g0_2.a >= 18) {
                    synchronized (lock) {
                        if (!g0_2.a(itemDrmConfiguration, null)) {
                            drmSessionManager = r3.c_2.a(itemDrmConfiguration);
                        }
                        drmSessionManager.getClass();
                        drmManager = drmSessionManager;
                    }
                } else {
                    drmManager = r3.i_2.a;
                }
                return new y_2(mediaItem, dataSourceFactory, extractorFactory, drmManager, loadErrorPolicy, 1048576);
            }
        }
        // HLS is the fall-through case: it is reached for type 2, and for DASH from a stream when
        // parsing failed.
        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
        n0_2.a_2 hlsItemBuilder = new n0_2.a_2();
        hlsItemBuilder.b = uri;
        hlsItemBuilder.e = drmConfiguration != null ? new n0_2.d.a_2(drmConfiguration) : new n0_2.d.a_2();
        n0_2 hlsItem = hlsItemBuilder.a();
        n0_2.f_2 hlsConfiguration = hlsItem.j;
        hlsConfiguration.getClass();
        z4.a_2 playlistParserFactory = hlsFactory.c;
        List<s4.c_2> hlsStreamKeys = hlsConfiguration.d;
        // Non-empty stream keys wrap the playlist parser factory; otherwise the factory is used as
        // it is.
        z4.i_2 parserFactory = !hlsStreamKeys.isEmpty() ? new z4.c_2(playlistParserFactory, hlsStreamKeys)
                : playlistParserFactory;
        y4.h_2 hlsDataSourceFactory = hlsFactory.a;
        y4.d hlsExtractorFactory = hlsFactory.b;
        o1.b_2 hlsCompositeFactory = hlsFactory.e;
        r3.i_2 hlsDrmManager = hlsFactory.f.b(hlsItem);
        s_2 hlsLoadErrorPolicy = hlsFactory.g;
        hlsFactory.d.getClass();
        y4.h_2 trackerDataSourceFactory = hlsFactory.a;
        z4.b_2 playlistTracker = new z4.b_2(trackerDataSourceFactory, hlsLoadErrorPolicy, parserFactory);
        long elapsedRealtimeOffsetMs = hlsFactory.j;
        boolean allowChunklessPreparation = hlsFactory.h;
        int metadataType = hlsFactory.i;
        return new HlsMediaSource(hlsItem, hlsDataSourceFactory, hlsExtractorFactory, hlsCompositeFactory,
                hlsDrmManager, hlsLoadErrorPolicy, playlistTracker, elapsedRealtimeOffsetMs, allowChunklessPreparation,
                metadataType);
    }

    /**
     * Starts loading. It records prepareStartTimeMs for the startup check and reapplies the
     * current playWhenReady through the audio focus manager. If the player is in state 1 (idle),
     * it moves to state 4 for an empty timeline or state 2 otherwise, and message 0 goes to the
     * internal player.
     */
    public final void preparePlayer() {
        prepareStartTimeMs = System.currentTimeMillis();
        a0_2 player = exoPlayer;
        player.O();
        boolean playWhenReady = player.g();
        n3.c_2 audioFocusManager = player.y;
        int playerCommand = audioFocusManager.e(2, playWhenReady);
        // The second argument to L is 2 when playback is wanted and the focus command is not 1,
        // and 1 otherwise. For example, playWhenReady true with command 1 gives 1.
        player.L(playerCommand, playWhenReady && playerCommand != 1 ? 2 : 1, playWhenReady);
        e1_2 playbackInfo = player.e0;
        if (playbackInfo.e == 1) {
            e1_2 clearedInfo = playbackInfo.d(null);
            e1_2 newInfo = clearedInfo.e(clearedInfo.a.p() ? 4 : 2);
            player.D++;
            player.k.p.l(0).a();
            player.M(newInfo, 1, 1, false, false, 5, -9223372036854775807L, -1);
        }
    }

    /**
     * Returns this object to its state before a source was set. It clears playback flags, stops
     * the player (resetState is passed to K), restores playWhenReady, empties the track lists,
     * cancels the startup and progress callbacks, shows the loading view and reinstalls default
     * track parameters. recoveryPlayback calls it with false and then restores
     * startupTimeoutReported and recovering.
     */
    public final void resetInternal(boolean resetState) {
        updateInPause(false);
        pendingSeek = false;
        playerPrepared = false;
        this.recovering = false;
        startupTimeoutReported = false;
        // Clearing paused re-arms the watchdog after an error had paused it.
        playbackWatchdog.paused = false;
        // onStopped is sent only when the player was not already in state 1 (idle).
        if (eventListener != null && exoPlayer.i() != 1) {
            eventListener.onStopped();
        }
        a0_2 player = exoPlayer;
        player.O();
        player.y.e(1, player.g());
        player.K(resetState, null);
        z6.i0_2 emptyCues = z6.i0_2.m;
        long positionUs = player.e0.r;
        new b5.c_2(emptyCues);
        setPlayWhenReady(true);
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        pixelAspectRatio = 0.0F;
        TrackSelection selection = this.trackSelectionState;
        selection.lastSelectedIndex = 0;
        selection.secondaryTracks.clear();
        // selectedIndex -1 means no subtitle is chosen, matching the group index of the Disabled
        // entry.
        selection.selectedIndex = -1;
        selection.primaryTracks.clear();
        mainHandler.removeCallbacks(startupRunnable);
        // Zero marks that no startup is being timed.
        prepareStartTimeMs = 0L;
        mainHandler.removeCallbacks(progressRunnable);
        View view = debugView;
        if (view != null) {
            view.removeCallbacks(hideDebugRunnable);
            // The hide posted at the first READY is cancelled before the view is made visible (0)
            // again, so it cannot hide the next load.
            debugView.setVisibility(0);
        }
        l5.f_2 selector = trackSelector;
        Context appContext = context;
        l5.f_2.c_2.a_2 parametersBuilder = new l5.f_2.c_2.a_2(appContext);
        // Same defaults as the constructor.
        parametersBuilder.n = l5.l_2.a_2.b(new String[]{""});
        parametersBuilder.g();
        parametersBuilder.e();
        selector.k(new l5.f_2.c_2(parametersBuilder));
    }

    /**
     * Connects surfaceView's holder to the player. With no view nothing happens; with no holder
     * the player's surface is cleared and its size set to 0x0. Otherwise the holder is registered
     * with the player's callback, and its surface is attached only if it is valid, using the frame
     * size.
     */
    public final void attachSurface() {
        SurfaceView view = surfaceView;
        if (view != null) {
            SurfaceHolder holder = view.getHolder();
            a0_2 player = exoPlayer;
            player.O();
            if (holder == null) {
                player.O();
                player.H();
                player.J(null);
                player.G(0, 0);
            } else {
                player.H();
                player.R = true;
                player.Q = holder;
                holder.addCallback(player.v);
                Surface surface = holder.getSurface();
                if (surface != null && surface.isValid()) {
                    player.J(surface);
                    Rect surfaceFrame = holder.getSurfaceFrame();
                    player.G(surfaceFrame.width(), surfaceFrame.height());
                } else {
                    player.J(null);
                    player.G(0, 0);
                }
            }
        }
    }

    /**
     * Applies playWhenReady through the audio focus manager using the current state, and picks the
     * second argument to L the same way preparePlayer does.
     */
    public final void setPlayWhenReady(boolean playWhenReady) {
        Log.d("ExoPlayerImpl", "setPlayWhenReady: " + playWhenReady);
        a0_2 player = exoPlayer;
        player.O();
        int playerCommand = player.y.e(player.i(), playWhenReady);
        player.L(playerCommand, playWhenReady && playerCommand != 1 ? 2 : 1, playWhenReady);
    }

    /**
     * Frees what this object and the player hold, in order: the debug overlay, the queued
     * runnables and the loudness enhancer, then the player's audio track (below API 21 only),
     * volume receiver, wake and Wi-Fi locks, audio focus, listeners and surface. Nothing here
     * recreates what it frees.
     */
    @Override
    public final void release() {
        hideDebugInfo();
        mainHandler.removeCallbacks(startupRunnable);
        mainHandler.removeCallbacks(progressRunnable);
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        a0_2 player = exoPlayer;
        player.getClass();
        // The log line includes the player's identity hash and the module names, which are read
        // under the n3.g0_2 class lock.
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player)))
                .append(" [ExoPlayerLib/2.18.4] [").append(g0_2.e).append("] [");
        HashSet<String> registeredModules = n3.g0_2.a;
        String modules;
        synchronized (n3.g0_2.class) {
            modules = n3.g0_2.b;
        }
        o5.p_2.e("ExoPlayerImpl", builder.append(modules).append("]").toString());
        player.O();
        if (g0_2.a < 21) {
            AudioTrack track = player.N;
            if (track != null) {
                track.release();
                player.N = null;
            }
        }
        player.x.a();
        q1_2 volumeManager = player.z;
        q1_2.b_2 volumeReceiver = volumeManager.e;
        if (volumeReceiver != null) {
            // A failure to unregister is logged and does not stop the rest of the release.
            try {
                volumeManager.a.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException e) {
                o5.p_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e);
            }
            volumeManager.e = null;
        }
        u1_2 wakeLockManager = player.A;
        wakeLockManager.d = false;
        PowerManager.WakeLock wakeLock = wakeLockManager.b;
        if (wakeLock != null) {
            boolean stayAwake = wakeLockManager.c;
            wakeLock.release();
        }
        v1_2 wifiLockManager = player.B;
        wifiLockManager.d = false;
        WifiManager.WifiLock wifiLock = wifiLockManager.b;
        if (wifiLock != null) {
            boolean stayAwake = wifiLockManager.c;
            wifiLock.release();
        }
        n3.c_2 audioFocusManager = player.y;
        audioFocusManager.c = null;
        audioFocusManager.a();
        if (!player.k.y()) {
            player.l.e(10, new n3.l_2(1));
        }
        player.l.d();
        player.i.a();
        player.t.g(player.r);
        e1_2 idleInfo = player.e0.e(1);
        player.e0 = idleInfo;
        e1_2 resetInfo = idleInfo.a(idleInfo.b);
        player.e0 = resetInfo;
        resetInfo.p = resetInfo.r;
        player.e0.q = 0L;
        player.r.a();
        player.h.b();
        player.H();
        // The player's own surface is released and cleared last.
        Surface surface = player.P;
        if (surface != null) {
            surface.release();
            player.P = null;
        }
        player.getClass();
        int emptyCueGroup = b5.c_2.j;
    }

    /**
     * Clamps the level to 0..1 and acts only on a change; for example, 1.5 becomes 1.0, and a
     * second call with the same level sends nothing. The value passed on is scaled by player.y.g,
     * and listeners get event 22 with the clamped level.
     */
    @Override
    public final void setVolume(float level) {
        a0_2 player = exoPlayer;
        player.O();
        float clampedLevel = g0_2.g(level, 0.0F, 1.0F);
        if (player.Y != clampedLevel) {
            player.Y = clampedLevel;
            player.I(1, 2, player.y.g * clampedLevel);
            t_2 volumeEvent = new t_2(clampedLevel);
            player.l.e(22, volumeEvent);
        }
    }

    /**
     * Seeks in the current window. The watchdog is cancelled first unless an error has paused it.
     * The seek runs only when the timeline is empty or the window index is inside it, and when d()
     * is true the request is dropped, as the log states. Otherwise the state becomes 2, or stays 1
     * when idle, and the position goes to the internal player as message 3.
     */
    @Override
    public final void seekTo(int positionMs) {
        Log.d("ExoPlayerImpl", "seekTo: ");
        PlaybackStallWatchdog watchdog = playbackWatchdog;
        if (watchdog != null && !watchdog.paused) {
            watchdog.cancel();
        }
        long position = positionMs;
        a0_2 player = exoPlayer;
        int windowIndex = player.p();
        player.O();
        // The window index must not be negative.
        aa.b0_2.i(windowIndex >= 0);
        player.r.Z();
        s1_2 timeline = player.e0.a;
        if (timeline.p() || windowIndex < timeline.o()) {
            player.D++;
            if (player.d()) {
                o5.p_2.f("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                f0_2.d infoUpdate = new f0_2.d(player.e0);
                infoUpdate.a(1);
                a0_2 updateTarget = (a0_2) player.j.j;
                updateTarget.getClass();
                z.g_2 updateTask = new z.g_2(updateTarget, 3, infoUpdate);
                updateTarget.i.k(updateTask);
            } else {
                int newState = player.i() != 1 ? 2 : 1;
                int oldWindowIndex = player.p();
                e1_2 playbackInfo = player.E(player.e0.e(newState), timeline, player.F(timeline, windowIndex, position));
                // positionMs is in milliseconds and is converted with g0_2.J before it is sent.
                long positionUs = g0_2.J(position);
                f0_2 internalPlayer = player.k;
                internalPlayer.getClass();
                f0_2.g_2 seekPosition = new f0_2.g_2(timeline, windowIndex, positionUs);
                internalPlayer.p.i(3, seekPosition).a();
                player.M(playbackInfo, 0, 1, true, true, 1, player.A(playbackInfo), oldWindowIndex);
            }
        }
    }

    /**
     * Stops whatever part of the overlay showDebugInfo started and does nothing for parts not
     * shown, so showDebugInfo and release can call it unconditionally.
     */
    @Override
    public final void hideDebugInfo() {
        ChartController charts = debugCharts;
        if (charts != null) {
            charts.running = false;
            debugCharts = null;
        }
        o5.f_2 textHelper = debugTextUpdater;
        if (textHelper != null) {
            // Reverses the helper start in showDebugInfo: the updater is removed from the player
            // and from the helper's handler.
            if (textHelper.d) {
                textHelper.d = false;
                a0_2 player = (a0_2) textHelper.a;
                o5.f_2.a_2 updater = textHelper.c;
                player.s(updater);
                textHelper.b.removeCallbacks(updater);
            }
            debugTextUpdater = null;
        }
    }

    /**
     * Turns a renderer off by adding it to the disabled set. A track with a real group stores an
     * override with no tracks for that group; the Disabled entry, whose group index is -1, removes
     * all overrides of the renderer instead. The group index, -1 included, is then recorded as
     * selectTrack does.
     */
    @Override
    public final void deselectTrack(TrackSelection.Track track) {
        Log.d("ExoPlayerImpl", "deselectTrack() called with: track = [" + track + "]");
        l5.f_2 selector = trackSelector;
        l5.f_2.c_2 parameters;
        synchronized (selector.d_3) {
            parameters = selector.h;
        }
        parameters.getClass();
        l5.f_2.c_2.a_2 parametersBuilder = new l5.f_2.c_2.a_2(parameters);
        int rendererIndex = track.rendererIndex;
        SparseBooleanArray disabledRenderers = parametersBuilder.O;
        if (!disabledRenderers.get(rendererIndex)) {
            disabledRenderers.put(rendererIndex, true);
        }
        int groupIndex = track.index;
        l5.f_2.d override;
        if (groupIndex != -1) {
            override = new l5.f_2.d(groupIndex, 0, new int[]{});
        } else {
            override = null;
        }
        int overrideRendererIndex = track.rendererIndex;
        if (override != null) {
            parametersBuilder.i(overrideRendererIndex, (h0_2) track.groups, override);
        } else {
            SparseArray<Map<h0_2, l5.f_2.d>> overrides = parametersBuilder.N;
            Map<h0_2, l5.f_2.d> rendererOverrides = overrides.get(overrideRendererIndex);
            // The renderer's override map is removed only when it exists and is not empty.
            if (rendererOverrides != null && !rendererOverrides.isEmpty()) {
                overrides.remove(overrideRendererIndex);
            }
        }
        selector.l(new l5.f_2.c_2(parametersBuilder));
        TrackSelection selection = this.trackSelectionState;
        int trackType = track.type;
        if (trackType == 3) {
            selection.selectedIndex = groupIndex;
        } else if (trackType == 1) {
            selection.lastSelectedIndex = groupIndex;
        }
    }

    /**
     * gainMb is in millibels, so 600 asks for about +6 dB. An enhancer is created on the player's
     * audio session W only for a positive gain when none exists yet. Once one exists, later calls
     * with 0 or negative values still set that target gain rather than removing it.
     */
    @Override
    public final void boostVolume(int gainMb) {
        Log.d("ExoPlayerImpl", "boostVolume() called with: gainmB = [" + gainMb + "]");
        if (gainMb > 0 && loudnessEnhancer == null) {
            a0_2 player = exoPlayer;
            player.O();
            int audioSessionId = player.W;
            (loudnessEnhancer = new LoudnessEnhancer(audioSessionId)).setEnabled(true);
        }
        LoudnessEnhancer enhancer = loudnessEnhancer;
        if (enhancer != null) {
            enhancer.setTargetGain(gainMb);
        }
    }

    /**
     * Replaces the current media with a new source. DRM settings are stored first because
     * buildMediaSource reads them. The reporter is stopped if it had a URL and then given the new
     * URL and content id, and the player's playlist is emptied and refilled with the single
     * source. A secondary URL is merged in only when no stream is given.
     */
    @Override
    public final void setDataSource(String url, String secondaryUrl, String licenseUrl, String scheme, int contentId,
            InputStream stream) {
        drmLicenseUri = licenseUrl;
        drmScheme = scheme;
        PlaybackStatsReporter reporter = analyticsReporter;
        if (reporter.url != null) {
            reporter.stopReporting();
        }
        reporter.url = url;
        reporter.sessionId = contentId;
        reporter.metaInfo = null;
        t4.a_2 mainSource = buildMediaSource(Uri.parse(url), stream);
        // newState starts at 2. When the first window index is -1 or the current state is 1
        // (idle), the current state is kept, so a source set before prepare leaves the player
        // idle. Otherwise an empty playlist or an index past the windows gives 4.
        int newState = 2;
        t4.a_2 mediaSource = secondaryUrl != null && stream == null
                ? new t4.v_2(mainSource, buildMediaSource(Uri.parse(secondaryUrl), null)) : mainSource;
        a0_2 player = exoPlayer;
        player.O();
        List sources = Collections.singletonList(mediaSource);
        player.O();
        player.O();
        player.B();
        player.c();
        player.D++;
        ArrayList holders = player.o;
        if (!holders.isEmpty()) {
            int size = holders.size();
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            player.I = player.I.d(size);
        }
        ArrayList holderList = new ArrayList<>();
        for (int index = 0; index < sources.size(); index++) {
            t4.q_2 source = (t4.q_2) sources.get(index);
            boolean useLazyPreparation = player.p;
            a1_2.c_2 holder = new a1_2.c_2(source, useLazyPreparation);
            holderList.add(holder);
            Object uid = holder.b;
            t4.m_2.a_2 holderTimeline = holder.a.w;
            holders.add(index, new a0_2.d(holderTimeline, uid));
        }
        player.I = player.I.c(holderList.size());
        i1_2 playlist = new i1_2(holders, player.I);
        boolean emptyPlaylist = playlist.p();
        int windowCount = playlist.n;
        if (!emptyPlaylist && -1 >= windowCount) {
            throw new k0_2();
        }
        int firstWindowIndex = playlist.a(false);
        e1_2 playbackInfo = player.E(player.e0, playlist,
                player.F(playlist, firstWindowIndex, -9223372036854775807L));
        int currentState = playbackInfo.e;
        if (firstWindowIndex != -1 && currentState != 1) {
            if (playlist.p() || firstWindowIndex >= windowCount) {
                newState = 4;
            }
        } else {
            newState = currentState;
        }
        e1_2 newInfo = playbackInfo.e(newState);
        long startPositionUs = g0_2.J(-9223372036854775807L);
        d0_2 shuffleOrder = player.I;
        f0_2 internalPlayer = player.k;
        internalPlayer.getClass();
        f0_2.a_2 sourceList = new f0_2.a_2(holderList, shuffleOrder, firstWindowIndex, startPositionUs);
        internalPlayer.p.i(17, sourceList).a();
        player.M(newInfo, 0, 1, false, !player.e0.b.a.equals(newInfo.b.a) && !player.e0.a.p(), 4,
                player.A(newInfo), -1);
        boolean isUdp = url.startsWith("udp://");
        loadControl.isBuffering = isUdp;
    }

    /**
     * Re-attaches the surface once after invalidateSurface. When flagged, the holder is detached
     * if it is the one the player holds in Q, then attached again. The flag is cleared in every
     * case, so another call does nothing until the next invalidateSurface.
     */
    @Override
    public final void reattachSurface() {
        if (surfaceAttached) {
            SurfaceView view = surfaceView;
            if (view != null) {
                SurfaceHolder holder = view.getHolder();
                a0_2 player = exoPlayer;
                player.O();
                if (holder != null && holder == player.Q) {
                    player.O();
                    player.H();
                    player.J(null);
                    player.G(0, 0);
                }
            }
            attachSurface();
        }
        surfaceAttached = false;
    }

    /**
     * Detaches the old view's holder only if the player still holds it in Q, then stores the new
     * view and attaches it. A null display leaves the player with no surface.
     */
    @Override
    public final void setDisplay(SurfaceView display) {
        SurfaceView current = surfaceView;
        if (current != null) {
            SurfaceHolder holder = current.getHolder();
            a0_2 player = exoPlayer;
            player.O();
            if (holder != null && holder == player.Q) {
                player.O();
                player.H();
                player.J(null);
                player.G(0, 0);
            }
        }
        surfaceView = display;
        attachSurface();
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Only sets startPaused: the READY handler then leaves inPause unchanged, and start clears the
     * flag.
     */
    @Override
    public final void startWithPause() {
        Log.d("ExoPlayerImpl", "startWithPause: ");
        startPaused = true;
    }

    @Override
    public final int getVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public final void setOnTracksChangedListener(OnTracksChangedListener listener) {
        tracksListener = listener;
    }

    /**
     * Rebuilds the session in place. It marks recovery, stops the progress runnable, reads the
     * position, resets with resetState false, and restores the startupTimeoutReported and
     * recovering values that the reset cleared. It then prepares again and seeks back when the
     * position was above 0; a stall at 42000 ms ends with seekTo(42000).
     */
    public final void recoveryPlayback() {
        Log.d("ExoPlayerImpl", "recoveryPlayback: ");
        try {
            if (false) {
                throw (IOException) null;
            }
            this.recovering = true;
            mainHandler.removeCallbacks(progressRunnable);
            // The position must be read before resetInternal, which resets the player.
            long position = exoPlayer.c();
            boolean timeoutReported = startupTimeoutReported;
            boolean recovering = this.recovering;
            Log.d("ExoPlayerImpl", "recoveryPlayback: position=" + position);
            resetInternal(false);
            startupTimeoutReported = timeoutReported;
            this.recovering = recovering;
            prepare();
            // A position of 0 or less skips the seek.
            if (position > 0L) {
                seekTo((int) position);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void updateInPause(boolean paused) {
        Log.d("ExoPlayerImpl", "updateInPause: inPause " + paused);
        // inPause stops the READY handler from resetting the watchdog or starting the reporter.
        inPause = paused;
    }

    /**
     * Pauses playback and stops monitoring: inPause is set, playWhenReady cleared, the watchdog
     * cancelled, the reporter stopped and the startup check removed.
     */
    @Override
    public final void pause() {
        Log.d("ExoPlayerImpl", "pause: ");
        updateInPause(true);
        setPlayWhenReady(false);
        PlaybackStallWatchdog watchdog = playbackWatchdog;
        if (watchdog != null) {
            watchdog.cancel();
        }
        PlaybackStatsReporter reporter = analyticsReporter;
        if (reporter != null) {
            reporter.stopReporting();
        }
        mainHandler.removeCallbacks(startupRunnable);
    }

    /**
     * Returns 0 when w() is true, and otherwise the player's position in ms narrowed to int;
     * ProgressUpdateRunnable stores this value.
     */
    @Override
    public final int getCurrentPosition() {
        a0_2 player = exoPlayer;
        if (player.w()) {
            return 0;
        }
        return (int) player.c();
    }

    /**
     * Notifies eventListener with the host from player.a().j.a when both are non-null, prepares
     * the player, and schedules the startup check one second later. Removing the runnable before
     * posting keeps only one check queued.
     */
    @Override
    public final void prepare() {
        PlayerEventListener listener = eventListener;
        if (listener != null) {
            a0_2 player = exoPlayer;
            if (player.a() != null && player.a().j != null) {
                listener.onPrepared(player, player.a().j.a.getHost());
            }
        }
        Log.d("ExoPlayerImpl", "prepare:");
        Handler handler = mainHandler;
        preparePlayer();
        Runnable runnable = startupRunnable;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    public final void setLoadingView(View view) {
        debugView = view;
    }

    /**
     * Returns 0 when w() is true, and otherwise the duration narrowed to int.
     */
    @Override
    public final int getDuration() {
        a0_2 player = exoPlayer;
        if (player.w()) {
            return 0;
        }
        return (int) player.getDuration();
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        readyListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        playbackCallback = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {}

    @Override
    public final void setOnSubtitlesClearedListener(OnSubtitlesClearedListener listener) {
        subtitleListener = listener;
    }

    @Override
    public final boolean isPrepared() {
        return playerPrepared;
    }

    @Override
    public final void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    @Override
    public final void setOnBufferingListener(OnBufferingListener listener) {
        bufferingListener = listener;
    }

    @Override
    public final TrackSelection getTracks() {
        return trackSelectionState;
    }

    /**
     * A full reset passes true to resetInternal; recoveryPlayback passes false.
     */
    @Override
    public final void reset() {
        resetInternal(true);
    }

    /**
     * Clears startPaused so the next READY clears inPause, resumes playback, and restarts the
     * startup check one second later.
     */
    @Override
    public final void start() {
        Log.d("ExoPlayerImpl", "start: ");
        startPaused = false;
        setPlayWhenReady(true);
        Handler handler = mainHandler;
        Runnable runnable = startupRunnable;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    public final float getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    /**
     * Only marks the surface for the next reattachSurface call.
     */
    @Override
    public final void invalidateSurface() {
        surfaceAttached = true;
    }

    @Override
    public final int getVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public final void refresh() {}

    @Override
    public final void setOnMediaChangeListener(OnMediaChangeListener listener) {
        mediaChangeListener = listener;
    }

    /**
     * Checks the startup progress and restarts playback when preparing takes too long.
     */
    private final class StartupTimeoutRunnable implements Runnable {

        /**
         * Runs every second, or every 10 s while recovering. It checks nothing while
         * prepareStartTimeMs is 0 or once playerPrepared is true. Before that it reports a long
         * prepare once after 10 s. It restarts playback when 10 s of media has buffered after at
         * least 5 s of preparing, or when preparing has taken over 15 s.
         */
        @Override
        public void run() {
            long startTimeMs = prepareStartTimeMs;
            long recoveringDelayMs = 10000L;
            if (startTimeMs > 0L) {
                long prepareElapsedMs = System.currentTimeMillis() - prepareStartTimeMs;
                // The amount buffered since the player last entered state 2, in ms.
                long bufferedMs = exoPlayer.f() - bufferedMsBeforeStart;
                Log.d("ExoPlayerImpl",
                        "mStartUpRunnable.run: mIsPlayerPrepared=" + playerPrepared + ", bufferedMs=" + bufferedMs
                        + ", prepareElapsedMs=" + prepareElapsedMs + ", mBufferSizeBeforeStartBuffering="
                        + bufferedMsBeforeStart);
                if (!playerPrepared) {
                    // For example, at 12000 ms elapsed with 3000 ms buffered the error is reported
                    // once and no recovery runs; at 16000 ms recovery runs.
                    if (prepareElapsedMs >= 10000L && !startupTimeoutReported) {
                        startupTimeoutReported = true;
                        OnErrorListener listener = errorListener;
                        if (listener != null) {
                            // The int cast must not lose range: an elapsed time beyond
                            // Integer.MAX_VALUE throws ArithmeticException. The error listener
                            // must be a PlayerBaseFragment and receives code 0 with the elapsed
                            // ms.
                            int elapsedMs = (int) prepareElapsedMs;
                            if (prepareElapsedMs != elapsedMs) {
                                throw new ArithmeticException();
                            }
                            ((PlayerBaseFragment) listener).onError(0, elapsedMs, "ERROR_SOURCE_LONG_PREPARE");
                        }
                    }
                    // && binds before ||, so either 10 s buffered after 5 s elapsed, or over 15 s
                    // elapsed, triggers recovery. setDisplay then re-attaches the current view to
                    // the rebuilt player.
                    if (bufferedMs >= 10000L && prepareElapsedMs >= 5000L || prepareElapsedMs > 15000L) {
                        recoveryPlayback();
                        setDisplay(surfaceView);
                    }
                }
            }
            Handler handler = mainHandler;
            Runnable runnable = startupRunnable;
            handler.removeCallbacks(runnable);
            // The runnable reposts itself until resetInternal, pause or release removes it;
            // prepare and start post it again.
            handler.postDelayed(runnable, !recovering ? 1000L : recoveringDelayMs);
        }

    }

    /**
     * Remembers the playback position every second so that it can be restored after a recovery.
     */
    protected class ProgressUpdateRunnable implements Runnable {

        /**
         * Skips the store in state 1 (idle), so a stopped player does not overwrite
         * recoveryPosition. It reposts itself until resetInternal, recoveryPlayback or release
         * removes it.
         */
        @Override
        public void run() {
            a0_2 player = exoPlayer;
            if (player != null && player.i() != 1) {
                recoveryPosition = getCurrentPosition();
            }
            mainHandler.postDelayed(this, 1000L);
        }

    }

    /**
     * Hides the loading view (visibility 4, invisible but still laid out) when posted 300 ms after
     * the first READY. resetInternal cancels it and shows the view again.
     */
    protected class HideDebugRunnable implements Runnable {

        @Override
        public void run() {
            View view = debugView;
            if (view != null) {
                view.setVisibility(4);
            }
        }

    }

    /**
     * Reads DASH manifests with the boolean flag of the presentation description forced to false.
     */
    public static final class StaticDashManifestParser extends x4.d {
        /**
         * buildMediaSource uses this parser for manifests read from a stream, which cannot be
         * fetched again, so the manifest is built as non-dynamic whatever it declares. Every other
         * argument is passed through unchanged.
         */
        @Override
        public final x4.c_2 c(long availabilityStartTime, long duration, long minBufferTime, boolean dynamic,
                long minUpdatePeriod, long timeShiftBufferDepth, long suggestedPresentationDelay, long publishTime,
                x4.h_2 programInformation, androidx.appcompat.widget.m_2 utcTiming, x4.l_2 serviceDescription,
                Uri location, ArrayList periods) {
            return super.c(availabilityStartTime, duration, minBufferTime, false, minUpdatePeriod,
                    timeShiftBufferDepth, suggestedPresentationDelay, publishTime, programInformation, utcTiming,
                    serviceDescription, location, periods);
        }
    }

    /**
     * Receives player events registered in the constructor. Only M (state changes), S (errors), l0
     * (track lists) and f0 (discontinuities) have bodies; the other callbacks are empty.
     */
    public final class PlayerListener implements g1_2.b_2 {
        /**
         * Handles states 1 (idle), 2 (buffering), 3 (ready) and 4 (ended), as the logs name them.
         * The listener fields it calls are cast to PlayerBaseFragment, so they must be of that
         * class.
         */
        @Override
        public final void M(int playbackState, boolean playWhenReady) {
            Log.d("ExoPlayerImpl",
                    "onPlayerStateChanged() playWhenReady = [" + playWhenReady + "],\nplaybackState = [" + playbackState
                    + "],\ngetTotalBufferedDuration= [" + exoPlayer.f() + "],\nmIsPlayerPrepared= [" + playerPrepared
                    + "],\nmPendingSeekEvent = [" + pendingSeek + "" + inPause + "]");
            PlaybackStatsReporter reporter = analyticsReporter;
            PlaybackStallWatchdog watchdog = playbackWatchdog;
            if (playbackState != 1) {
                if (playbackState == 2) {
                    Log.d("ExoPlayerImpl", "onPlayerStateChanged: Player.STATE_BUFFERING");
                    // Saving the buffered amount here lets the startup check measure growth since
                    // buffering began.
                    bufferedMsBeforeStart = exoPlayer.f();
                    buffering = true;
                    OnBufferingListener listener = bufferingListener;
                    if (listener != null) {
                        PlayerBaseFragment fragment = (PlayerBaseFragment) listener;
                        fragment.onBufferingStarted();
                        BufferingIndicator indicator = fragment.bufferingIndicator;
                        if (indicator != null) {
                            indicator.setBuffering(true);
                            return;
                        }
                    }
                    return;
                }
                if (playbackState == 3) {
                    Log.d("ExoPlayerImpl", "onPlayerStateChanged: Player.STATE_READY");
                    // A seek completion is reported only after preparation has finished, and the
                    // watchdog is not reset while paused.
                    if (pendingSeek && playerPrepared) {
                        Log.d("ExoPlayerImpl",
                                "onPlayerStateChanged: Player.STATE_READY mPendingSeekEvent && mIsPlayerPrepared");
                        if (!inPause) {
                            watchdog.reset();
                        }
                        OnSeekCompleteListener listener = readyListener;
                        if (listener != null) {
                            ((PlayerBaseFragment) listener).onSeekComplete();
                        }
                        pendingSeek = false;
                    } else if (playWhenReady) {
                        Log.d("ExoPlayerImpl", "onPlayerStateChanged: Player.STATE_READY playWhenReady ");
                        // First READY after a prepare: the loading view is hidden 300 ms later,
                        // subtitles are cleared, transport stats are zeroed and the progress
                        // runnable is started.
                        if (!inPause && !playerPrepared) {
                            View view = debugView;
                            if (view != null) {
                                Runnable hideRunnable = hideDebugRunnable;
                                view.removeCallbacks(hideRunnable);
                                debugView.postDelayed(hideRunnable, 300L);
                            }
                            Log.d("ExoPlayerImpl", "start time=" + (System.currentTimeMillis() - prepareStartTimeMs) + "");
                            if (subtitleListener != null) {
                                Log.d("ExoPlayerImpl", "clearSelectedSubtitles: ");
                                TrackSelection selection = trackSelectionState;
                                // Every subtitle entry is deselected in list order, which leaves
                                // the renderer in the disabled set; selectedIndex -1 then points
                                // at the Disabled entry.
                                for (TrackSelection.Track track : selection.primaryTracks) {
                                    deselectTrack(track);
                                }
                                selection.selectedIndex = -1;
                                ((PlayerBaseFragment) subtitleListener).onPrepared();
                            }
                            StatsHolder collector = tsStatsCollector;
                            collector.getClass();
                            Log.d("TsTransportStatsCollector", "reset() called");
                            StatsHolder.Counters counters = collector.counters;
                            counters.count = 0L;
                            counters.total = 0L;
                            counters.minimum = 0L;
                            counters.maximum = 0L;
                            // ProgressUpdateRunnable, restarted just below, refills
                            // recoveryPosition a second later.
                            recoveryPosition = 0;
                            playerPrepared = true;
                            Handler handler = mainHandler;
                            Runnable runnable = progressRunnable;
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 1000L);
                        } else if (buffering) {
                            // A later READY ends a buffering phase by hiding the fragment's
                            // progress bar (8, gone) and its indicator.
                            buffering = false;
                            OnBufferingListener listener = bufferingListener;
                            if (listener != null) {
                                PlayerBaseFragment fragment = (PlayerBaseFragment) listener;
                                fragment.progressBar.setVisibility(8);
                                BufferingIndicator indicator = fragment.bufferingIndicator;
                                if (indicator != null) {
                                    indicator.setBuffering(false);
                                }
                            }
                        } else if (recovering && recoveryPosition > 0) {
                            // While recovering, a later READY seeks to the last stored position
                            // when it is above 0.
                            Log.d("ExoPlayerImpl", "onPlayerStateChanged: seekTo after recovery " + recoveryPosition);
                            seekTo(recoveryPosition);
                        }
                        if (watchdog != null && !inPause) {
                            watchdog.reset();
                        }
                        // Reporting starts only when it is not already running and playback is not
                        // paused.
                        if (reporter != null && !reporter.running && !inPause) {
                            reporter.startReporting();
                        }
                        // Under startWithPause inPause is left as it was; otherwise a READY while
                        // playing clears it.
                        if (!startPaused) {
                            updateInPause(false);
                        }
                    }
                    // This block also runs after the branches above, so a READY reached during a
                    // seek, or with playWhenReady false, still ends the buffering phase.
                    if (buffering) {
                        buffering = false;
                        OnBufferingListener listener = bufferingListener;
                        if (listener != null) {
                            PlayerBaseFragment fragment = (PlayerBaseFragment) listener;
                            fragment.progressBar.setVisibility(8);
                            BufferingIndicator indicator = fragment.bufferingIndicator;
                            if (indicator != null) {
                                indicator.setBuffering(false);
                            }
                            return;
                        }
                    }
                    return;
                }
                // Any other state value is ignored.
                if (playbackState != 4) {
                    return;
                }
                Log.d("ExoPlayerImpl", "onPlayerStateChanged: Player.STATE_ENDED");
                OnCompletionListener completionListener = playbackCallback;
                if (completionListener != null) {
                    ((PlayerBaseFragment) completionListener).onCompletion();
                }
                if (reporter != null) {
                    reporter.stopReporting();
                }
                // State 4 falls through to cancel the watchdog at the end; state 1 does so only
                // when the watchdog exists and is not paused.
                if (watchdog == null) {
                    return;
                }
            } else {
                Log.d("ExoPlayerImpl", "onPlayerStateChanged: Player.STATE_IDLE");
                if (reporter != null) {
                    reporter.stopReporting();
                }
                if (watchdog == null || watchdog.paused) {
                    return;
                }
            }
            watchdog.cancel();
        }

        /**
         * Reports player errors to the error listener while the watchdog is not paused. An x_2
         * cause gives error type 10000 with its response code, so 500 gives (10000, 500); any
         * other cause gives (0, 0). The message is the cause text, followed by ', url:' and the
         * last connection URL when there is one.
         */
        @Override
        public final void S(n3.n_2 error) {
            Log.d("ExoPlayerImpl", "onPlayerError() called with: e = [" + error + "]");
            Throwable cause = error.getCause();
            int responseCode = 403;
            int errorType = 0;
            // 403 and 404 responses do not mark the error as reported
            boolean fatal;
            // A fatal error pauses the watchdog at the end, which also drops later errors until
            // resetInternal clears the pause. A non-x_2 cause, or an exception while checking,
            // counts as fatal.
            try {
                if (cause instanceof x_2) {
                    int code = ((x_2) cause).l;
                    fatal = code != 403 && code != 404;
                } else {
                    fatal = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fatal = true;
            }
            if (!playbackWatchdog.paused) {
                if (errorListener != null) {
                    StringBuilder builder = new StringBuilder();
                    if (cause != null) {
                        builder.append(cause);
                    }
                    TransferLogger transferLogger = networkEventListener;
                    o9.q_2 lastUrl = transferLogger.connection;
                    String urlText = null;
                    String lastUrlText;
                    if (lastUrl != null) {
                        URL url;
                        try {
                            // A URL string that cannot be parsed is rethrown from the listener as
                            // RuntimeException.
                            url = new URL(lastUrl.i);
                        } catch (MalformedURLException e) {
                            throw new RuntimeException(e);
                        }
                        lastUrlText = url.toString();
                    } else {
                        lastUrlText = null;
                    }
                    if (lastUrlText != null) {
                        builder.append(", url:");
                        o9.q_2 currentUrl = transferLogger.connection;
                        if (currentUrl != null) {
                            URL url;
                            try {
                                url = new URL(currentUrl.i);
                            } catch (MalformedURLException e) {
                                throw new RuntimeException(e);
                            }
                            urlText = url.toString();
                        }
                        builder.append(urlText);
                    }
                    if (cause instanceof x_2) {
                        int code = ((x_2) cause).l;
                        errorType = 10000;
                        responseCode = code;
                    } else {
                        responseCode = 0;
                    }
                    OnErrorListener listener = errorListener;
                    String message = builder.toString();
                    ((PlayerBaseFragment) listener).onError(errorType, responseCode, message);
                }
                // For example, a 404 is reported and monitoring continues, while a 500 is reported
                // and then pauses the watchdog.
                if (fatal) {
                    playbackWatchdog.paused = true;
                }
            }
        }

        /**
         * Rebuilds trackSelectionState from the new track lists. A first pass takes the format ids
         * of audio and SubRip formats from groups whose a() is true, stopping once it has both.
         * Each renderer with groups is then handled by its type: 1 (audio) refills
         * secondaryTracks, 3 (text) refills primaryTracks, and 2 (video) is only logged.
         */
        @Override
        public final void l0(t1_2 tracks) {
            Log.d("ExoPlayerImpl", "onTracksChanged: ");
            z6.a_2 groupIterator = tracks.i.listIterator(0);
            String audioFormatId = null;
            String subtitlesFormatId = null;
            while (groupIterator.hasNext()) {
                t1_2.a_2 group = (t1_2.a_2) groupIterator.next();
                if (group.a()) {
                    // Within one group, a later matching format overwrites the id taken from an
                    // earlier one.
                    for (int index = 0; index < group.j.i; index++) {
                        i0_2 format = group.j.l[index];
                        String mimeType = format.t;
                        if (mimeType != null) {
                            boolean isAudio = mimeType.startsWith("audio");
                            String formatId = format.i;
                            if (isAudio) {
                                audioFormatId = formatId;
                            } else if (mimeType.equals("application/x-subrip")) {
                                subtitlesFormatId = formatId;
                            }
                        }
                    }
                    if (audioFormatId != null && subtitlesFormatId != null) {
                        break;
                    }
                }
            }
            ExoPlayerImpl impl = ExoPlayerImpl.this;
            impl.getClass();
            Log.d("ExoPlayerImpl",
                    "updateTracksInfo() called with: audioFormatId = [" + audioFormatId + "], subtitlesFormatId = ["
                    + subtitlesFormatId + "]");
            a0_2 player = exoPlayer;
            if (player != null) {
                l5.i_2.a_2 mappedTrackInfo = trackSelector.c;
                if (mappedTrackInfo != null) {
                    // Renderers come from the selector's mapped info c; nothing is rebuilt while
                    // it is null.
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
                        h0_2 trackGroups = mappedTrackInfo.c[rendererIndex];
                        if (trackGroups.i != 0) {
                            player.O();
                            // The renderer type is read from the player's renderer at the same
                            // index.
                            int trackType = player.g[rendererIndex].t();
                            Context appContext = context;
                            TrackSelection selection = trackSelectionState;
                            int groupCount = trackGroups.i;
                            if (trackType != 1) {
                                if (trackType != 2) {
                                    if (trackType == 3) {
                                        selection.primaryTracks.clear();
                                        ArrayList<TrackSelection.Track> subtitleTracks = selection.primaryTracks;
                                        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                                            t4.g0_2 trackGroup = trackGroups.a(groupIndex);
                                            for (int trackIndex = 0; trackIndex < trackGroup.i; trackIndex++) {
                                                i0_2 format = trackGroup.l[trackIndex];
                                                boolean isForced = (format.l & 2) == 2;
                                                Log.d("ExoPlayerImpl",
                                                        String.format("TRACK_TYPE_TEXT: %s, groupIndex: %d, trackIndex: %d, isForced: %b",
                                                        buildTrackName(appContext, format), Integer.valueOf(groupIndex),
                                                        Integer.valueOf(trackIndex), Boolean.valueOf(isForced)));
                                                // Formats with a null k and VobSub formats are left
                                                // out of the subtitle list.
                                                if (format.k != null) {
                                                    String sampleMimeType = format.t;
                                                    if (!TextUtils.equals(sampleMimeType, "application/vobsub")) {
                                                        String name = buildTrackName(appContext, format);
                                                        subtitleTracks.add(new TrackSelection.Track(3, rendererIndex,
                                                                groupIndex, trackIndex, trackGroups, name, isForced));
                                                        // The entry whose id matches the active SubRip id
                                                        // marks its group as selected; the group index is
                                                        // stored, not the track index.
                                                        if (sampleMimeType != null
                                                                && TextUtils.equals(subtitlesFormatId, format.i)) {
                                                            selection.selectedIndex = groupIndex;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A Disabled entry with group and track -1 and no groups
                                        // is put first, but only when at least one subtitle was
                                        // added. deselectTrack treats group -1 as removing the
                                        // renderer's overrides.
                                        if (!subtitleTracks.isEmpty()) {
                                            String disabledName = appContext.getString(info.zalvirex.smartbtv.R.string.disabled);
                                            subtitleTracks.add(0, new TrackSelection.Track(3, rendererIndex, -1, -1,
                                                    null, disabledName));
                                        }
                                    }
                                } else {
                                    for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                                        t4.g0_2 trackGroup = trackGroups.a(groupIndex);
                                        for (int trackIndex = 0; trackIndex < trackGroup.i; trackIndex++) {
                                            Object[] logArgs = new Object[5];
                                            i0_2[] formats = trackGroup.l;
                                            logArgs[0] = buildTrackName(appContext, formats[trackIndex]);
                                            logArgs[1] = formats[trackIndex].i;
                                            logArgs[2] = groupIndex;
                                            logArgs[3] = trackIndex;
                                            logArgs[4] = formats[trackIndex].q;
                                            Log.d("ExoPlayerImpl",
                                                    String.format("TRACK_TYPE_VIDEO: %s, id: %s, groupIndex: %d, trackIndex: %d, codecs: %s",
                                                    logArgs));
                                        }
                                    }
                                }
                            } else {
                                // Each audio format becomes an entry, and the group whose format
                                // id matches the active audio id becomes lastSelectedIndex.
                                selection.secondaryTracks.clear();
                                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                                    t4.g0_2 trackGroup = trackGroups.a(groupIndex);
                                    for (int trackIndex = 0; trackIndex < trackGroup.i; trackIndex++) {
                                        Object[] logArgs = new Object[4];
                                        i0_2[] formats = trackGroup.l;
                                        logArgs[0] = buildTrackName(appContext, formats[trackIndex]);
                                        logArgs[1] = formats[trackIndex].i;
                                        logArgs[2] = groupIndex;
                                        logArgs[3] = trackIndex;
                                        Log.d("ExoPlayerImpl",
                                                String.format("TRACK_TYPE_AUDIO: %s, id: %s, groupIndex: %d, trackIndex: %d",
                                                logArgs));
                                        i0_2 format = formats[trackIndex];
                                        String formatId = format.i;
                                        String name = buildTrackName(appContext, format);
                                        String label = formats[trackIndex].j;
                                        TrackSelection.Track audioTrack = new TrackSelection.Track(1, rendererIndex,
                                                groupIndex, trackIndex, trackGroups, name);
                                        selection.secondaryTracks.add(audioTrack);
                                        i0_2 trackFormat = formats[trackIndex];
                                        if (trackFormat.t != null && TextUtils.equals(audioFormatId, trackFormat.i)) {
                                            selection.lastSelectedIndex = groupIndex;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The tracks listener is only checked for null here; it is not called.
            if (tracksListener != null) {
                Log.d("PlayerBaseFragment", "onTracksChanged() called");
            }
        }

        @Override
        public final void E(int value) {}

        @Override
        public final void G() {}

        @Override
        public final void I(o0_2 metadata) {}

        @Override
        public final void J(n3.m_2 deviceInfo) {}

        @Override
        public final void K(boolean flag) {}

        @Override
        public final void L(List list) {}

        @Override
        public final void N(n3.n_2 error) {}

        @Override
        public final void O(int value, boolean flag) {}

        @Override
        public final void Q(float value) {}

        @Override
        public final void T(int value) {}

        @Override
        public final void W(n0_2 mediaItem, int reason) {}

        @Override
        public final void X(f1_2 parameters) {}

        @Override
        public final void b(p5.q_2 videoSize) {}

        @Override
        public final void c(boolean flag) {}

        @Override
        public final void d0(int width, int height) {}

        @Override
        public final void e() {}

        @Override
        public final void f0(int reason, g1_2.c_2 oldPosition, g1_2.c_2 newPosition) {
            Log.d("ExoPlayerImpl",
                    "onPositionDiscontinuity() called with: oldPosition = [" + oldPosition + "], newPosition = ["
                    + newPosition + "], reason = [" + reason + "]");
            // A discontinuity with reason 1 marks a pending seek. The READY handler reports it
            // through the seek-complete listener once preparation has finished.
            if (reason == 1) {
                pendingSeek = true;
            }
        }

        @Override
        public final void h() {}

        @Override
        public final void i0(g1_2.a_2 commands) {}

        @Override
        public final void k(j4.a_2 metadata) {}

        @Override
        public final void l() {}

        @Override
        public final void m() {}

        @Override
        public final void m0(int value, boolean flag) {}

        @Override
        public final void n0(boolean flag) {}

        @Override
        public final void v(b5.c_2 cueGroup) {}

        @Override
        public final void x(int value) {}
    }

}
