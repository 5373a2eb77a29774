/*
 * Supplies device facts to callers as strings, mostly JSON built with Gson: physical display size,
 * display metrics, decoder capabilities, model and firmware labels, a device id and a MAC address.
 * It also starts work for the caller: an update-config request whose result or failure goes to the
 * AppUpdateListener, a LogService pointed at a host, and a user-id setup posted to the main
 * looper. The network requests run on the io scheduler and deliver on the main thread, so listener
 * callbacks arrive there.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import api.UpdateRepository;
import app.system.DeviceInfo;
import callbacks.ServerReachableSource;
import d8.b_2;
import display.DisplayCompat;
import info.zalvirex.smartbtv.LogService;
import info.zalvirex.smartbtv.repository.rest.models.rest.UpdateAppConfig;
import com.google.gson.Gson;
import mainthread.MainThreadSchedulers;
import observers.ResultObserver;
import reactive.CreatedSingle;
import runnables.SessionSetupRunnable;
import schedulers.SchedulerPool;

import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInteractor implements DeviceInterface {
    public final Context context;
    public final AppUpdateListener mainPresenter;
    public final VideoPlayerFragment presenter;

    public DeviceInteractor(Context context, VideoPlayerFragment presenter, AppUpdateListener appUpdateListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appUpdateListener, "mainPresenter");
        this.context = context;
        this.presenter = presenter;
        this.mainPresenter = appUpdateListener;
    }

    @Override
    public String getDisplaySize() {
        Context context = this.context;
        WeakHashMap<Context, DisplayCompat> instances = DisplayCompat.instances;
        DisplayCompat displayCompat;
        synchronized (instances) {
            displayCompat = instances.get(context);
            if (displayCompat == null) {
                displayCompat = new DisplayCompat(context);
                instances.put(context, displayCompat);
            }
        }
        Display display = DisplayCompat.Api17Impl.getDisplay((DisplayManager) displayCompat.context.getSystemService("display"), 0);
        String displaySizeJson;
        String expression;
        if (display != null) {
            Point displaySize = new Point();
            // Newer platforms report the panel's modes; older ones fall back to getRealSize, then
            // to getSize, then to the plain width and height getters.
            int sdkInt = o5.g0_2.a;
            if (sdkInt >= 23) {
                Display.Mode[] modes = display.getSupportedModes();
                // With no modes listed, displaySize stays at 0 by 0.
                if (modes.length != 0) {
                    // The first supported mode gives the physical panel size
                    Display.Mode mode = modes[0];
                    displaySize.x = mode.getPhysicalWidth();
                    displaySize.y = mode.getPhysicalHeight();
                }
            } else if (sdkInt >= 17) {
                display.getRealSize(displaySize);
            } else if (sdkInt >= 16) {
                display.getSize(displaySize);
            } else {
                displaySize.x = display.getWidth();
                displaySize.y = display.getHeight();
            }
            displaySizeJson = new Gson().toJson(new Size(displaySize.x, displaySize.y));
            expression = "Gson().toJson(Size(displaySize.x, displaySize.y))";
        } else {
            displaySizeJson = new Gson().toJson(new Size(0, 0));
            expression = "Gson().toJson(Size(0, 0))";
        }
        Intrinsics.checkNotNullExpressionValue(displaySizeJson, expression);
        return displaySizeJson;
    }

    @Override
    public String getDeviceId() {
        // The android_id setting with a fixed suffix appended; because this is string
        // concatenation, a null id yields the text null followed by the suffix.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId + "_18122017";
    }

    @Override
    public void checkNewAppVersion() {
        // Sends the SDK level with the manufacturer and model lowercased under Locale.ROOT, so the
        // request does not vary with the device language.
        UpdateRepository updateRepository = new UpdateRepository(this.context);
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String lowerCase2 = model.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");

        updateRepository.loadUpdateConfig(Build.VERSION.SDK_INT, lowerCase, lowerCase2).subscribeOn(SchedulerPool.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ResultObserver() {
            @Override
            public void onSuccess(Object obj) {
                UpdateAppConfig config = (UpdateAppConfig) obj;
                Intrinsics.checkNotNullParameter(config, "updateAppConfig");
                DeviceInteractor.this.mainPresenter.onUpdateAvailable(config);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                Log.e("DeviceInteractor", "onError() called with: e = " + e);
                final DeviceInteractor interactor = DeviceInteractor.this;
                interactor.getClass();
                ServerReachableSource source = new ServerReachableSource(19);
                new CreatedSingle(source).subscribeOn(SchedulerPool.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ResultObserver() {
                    @Override
                    public void onSuccess(Object obj) {
                        Boolean isNew = (Boolean) obj;
                        if (!isNew) {
                            interactor.mainPresenter.onUpdateDismissed();
                        }
                    }

                    @Override
                    public void onError(Throwable th2) {
                        Intrinsics.checkNotNullParameter(th2, "e");
                    }

                    @Override
                    public void onSubscribe(b_2 collection2) {
                        Intrinsics.checkNotNullParameter(collection2, "d");
                    }
                });
            }

            @Override
            public void onSubscribe(b_2 collection2) {
                Intrinsics.checkNotNullParameter(collection2, "d");
            }
        });
    }

    @Override
    public String getModelName() {
        // Raw manufacturer and model joined by a slash, not lowercased as they are in
        // checkNewAppVersion.
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }

    @Override
    public String getDisplayMetrics() {
        // Gson serializes the DisplayMetrics object reflectively, so the JSON keys are its field
        // names.
        String json = new Gson().toJson(context.getResources().getDisplayMetrics());
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(context.resources.displayMetrics)");
        return json;
    }

    @Override
    public void logAppVersion() {
    }

    @Override
    public void setupUserId(String str) {
        Intrinsics.checkNotNullParameter(str, "userId");
        // The setup runs later on the main looper; this method returns before it does.
        new Handler(Looper.getMainLooper()).post(new SessionSetupRunnable(this, 12, str));
    }

    @Override
    public String getMac() {
        // Prefers the address of ethInterface and falls back to wlan0; the result is null when
        // both lookups give null.
        String macAddress = DeviceInfo.macAddress(DeviceInfo.ethInterface);
        if (macAddress != null) {
            return macAddress;
        }
        return DeviceInfo.macAddress("wlan0");
    }

    @Override
    public void startLogging(String str, int i2, boolean z) {
        Intrinsics.checkNotNullParameter(str, "host");
        Context context2 = this.context;
        // The host, port and use_tcp values reach LogService as intent extras under those keys.
        context2.startService(new Intent(context2, LogService.class).putExtra("host", str).putExtra("port", i2).putExtra("use_tcp", z));
    }

    @Override
    public String getVideoCapabilitiesList() {
        Gson gson = new Gson();
        MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
        Intrinsics.checkNotNullExpressionValue(codecInfos, "MediaCodecList(MediaCode…)\n            .codecInfos");
        ArrayList<MediaCodecInfo> videoCodecInfos = new ArrayList<>();
        for (MediaCodecInfo mci : codecInfos) {
            String name = mci.getName();
            Intrinsics.checkNotNullExpressionValue(name, "it.name");
            // The filter is a plain substring test, so the word decoder is matched anywhere in the
            // codec name.
            if (name.contains("decoder")) {
                videoCodecInfos.add(mci);
            }
        }

        ArrayList<DecoderCapability> result = new ArrayList<>();
        for (MediaCodecInfo decoder : videoCodecInfos) {
            String[] types = decoder.getSupportedTypes();
            Intrinsics.checkNotNullExpressionValue(types, "mci.supportedTypes");
            ArrayList<String> decoderTypes = new ArrayList<>();
            for (String type : types) {
                Intrinsics.checkNotNullExpressionValue(type, "it");
                if (type.startsWith("video/")) {
                    decoderTypes.add(type);
                }
            }

            ArrayList<DecoderCapability> decoderCapabilities = new ArrayList<>(decoderTypes.size());
            for (String type2 : decoderTypes) {
                MediaCodecInfo.VideoCapabilities videoCaps = decoder.getCapabilitiesForType(type2).getVideoCapabilities();
                DecoderCapability decoderCap = null;
                if (videoCaps != null) {
                    String decoderName = decoder.getName();
                    Intrinsics.checkNotNullExpressionValue(decoderName, "mci.name");
                    Intrinsics.checkNotNullExpressionValue(type2, "type");
                    int maxWidth = videoCaps.getSupportedWidths().getUpper();
                    int maxHeight = videoCaps.getSupportedHeights().getUpper();
                    decoderCap = new DecoderCapability(decoderName, type2, new Size(maxWidth, maxHeight));
                }
                decoderCapabilities.add(decoderCap);
            }
            result.addAll(decoderCapabilities);
        }

        // With no matching decoders the output is an empty JSON array.
        String json = gson.toJson(CollectionsKt.toList(result));
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(MediaCodec…     }.toList()\n        )");
        return json;
    }

    @Override
    public String getFirmwareVersion() {
        // Produces Android, a space, the release string, a slash and the incremental build id.
        StringBuilder sb = new StringBuilder("Android ");
        sb.append(Build.VERSION.RELEASE);
        sb.append('/');
        sb.append(Build.VERSION.INCREMENTAL);
        return sb.toString();
    }
}
