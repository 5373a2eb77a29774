/*
 * Forwards player commands from a caller on any thread to the VideoPlayerFragment by way of the
 * main thread. Commands that return nothing are wrapped in small task objects and posted to the
 * main looper, so they return at once and run in posting order. Queries for state, duration and
 * position instead build a single that runs its reader on the main thread, and they block the
 * calling thread with blockingGet until it answers.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import callbacks.CurrentPositionSource;
import mainthread.MainThreadSchedulers;
import reactive.CreatedSingle;
import schedulers.SchedulerPool;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerInteractor implements PlayerInterface {
    public final VideoPlayerFragment presenter;

    static {
        new DpConverter();
    }

    public static final class DpConverter {
        /**
         * Converts through applyDimension with unit 1 and rounds to the nearest int; NaN is
         * rejected, since Math.round would otherwise turn it into 0.
         */
        public static int dpToPx(float f, DisplayMetrics displayMetrics) {
            float value = TypedValue.applyDimension(1, f, displayMetrics);
            if (Float.isNaN(value)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            return Math.round(value);
        }
    }

    public PlayerInteractor(VideoPlayerFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setSurfacePosition(float f, float f2, float f3, float f4) {
        Log.d("PlayerInteractor", "setPosition() called with: x = " + f + ", y = " + f2 + ", width = " + f3 + ", height = " + f4);
        // The arguments reach PlaybackEvent as width, this, height, x, y, which is not the order
        // they are received in.
        new Handler(Looper.getMainLooper()).post(new PlaybackEvent(f3, this, f4, f, f2));
    }

    @Override
    public void pause() {
        Log.d("PlayerInteractor", "pause() called");
        new Handler(Looper.getMainLooper()).post(new DelayedPlayerAction(this, 1));
    }

    @Override
    public int getDuration() {
        Log.d("PlayerInteractor", "getDuration() called");
        PlayerInfoReader reader = new PlayerInfoReader(this, 1);
        // Blocks the caller until the main-thread reader emits; the value is then handed over on
        // the shared scheduler.
        int value = ((Number) new CreatedSingle(reader)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(SchedulerPool.shared)
                .blockingGet())
                .intValue();
        Intrinsics.checkNotNullExpressionValue(value, "create {\n            it.…           .blockingGet()");
        return value;
    }

    @Override
    public void setVolume(float f) {
        Log.d("PlayerInteractor", "setPlayerVolume() called with: level = " + f);
        new Handler(Looper.getMainLooper()).post(new VolumeTask(this, f));
    }

    @Override
    public String getState() {

        PlayerInfoReader reader = new PlayerInfoReader(this, 0);
        String value = (String) new CreatedSingle(reader)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(SchedulerPool.shared)
                .blockingGet();
        Intrinsics.checkNotNullExpressionValue(value, "create {\n            it.…           .blockingGet()");
        return value;
    }

    @Override
    public void setWrapContent() {
    }

    @Override
    public void seekTo(int pos) {
        Log.d("PlayerInteractor", "seekTo() called with: position = " + pos);
        new Handler(Looper.getMainLooper()).post(new PlayerSeekTask(this, pos));
    }

    @Override
    public void setMatchParent() {
    }

    @Override
    public void setVisibilityDebugInfo(boolean z) {
        new Handler(Looper.getMainLooper()).post(new MuteTask(this, z));
    }

    @Override
    public void closeApp() {
        Log.d("PlayerInteractor", "closeApp: ");
        new Handler(Looper.getMainLooper()).post(new DelayedPlayerAction(this, 0));
    }

    @Override
    public int getCurrentPosition() {
        Log.d("PlayerInteractor", "getCurrentPosition() called");
        CurrentPositionSource source = new CurrentPositionSource(8, this);
        int value = ((Number) new CreatedSingle(source)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(SchedulerPool.shared)
                .blockingGet())
                .intValue();
        Intrinsics.checkNotNullExpressionValue(value, "create {\n            it.…           .blockingGet()");
        return value;
    }

    @Override
    public void resume() {
        Log.d("PlayerInteractor", "resume: ");
        new Handler(Looper.getMainLooper()).post(new PlayerControlTask(this, 0));
    }

    @Override
    public void playSource(String url, int startedPosition, boolean z, String contentId, int videoHeight) {
        Intrinsics.checkNotNullParameter(url, "url");
        Log.d("PlayerInteractor", "playSource() called with: url = " + url + ", contentId = " + contentId + ", videoHeight = " + videoHeight + ", startedPosition = " + startedPosition + ", playWithPause = " + z);
        // Each call posts its own MagnetLoadTask with all five values captured, so two quick calls
        // both run, in the order they were made.
        new Handler(Looper.getMainLooper()).post(new MagnetLoadTask(this, url, startedPosition, z, contentId, videoHeight));
    }

    @Override
    public void stop() {
        Log.d("PlayerInteractor", "stop() called");
        new Handler(Looper.getMainLooper()).post(new PlayerControlTask(this, 1));
    }
}
