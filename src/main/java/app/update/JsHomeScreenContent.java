/*
 * Lets page JavaScript replace the home-screen content: update stores the given text in the
 * interactor's preferences and then queues a one-time HomeScreenTvWorker through WorkManager. The
 * text is stored exactly as received, and a null value throws before anything is saved or queued.
 */
package app.update;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import info.zalvirex.smartbtv.HomeScreenTvWorker;

import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

public final class JsHomeScreenContent {
    public final HomeScreenInteractor interactor;

    public JsHomeScreenContent(HomeScreenInteractor homeScreenInteractor) {
        this.interactor = homeScreenInteractor;
    }

    @JavascriptInterface
    public final void update(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        Log.d("JsHomeScreenContent", "updateContent: ".concat(content));
        HomeScreenInteractor homeScreenInteractor = this.interactor;
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // storing comes before queuing so the content is in place by the time the work is
        // scheduled.
        homeScreenInteractor.preferences.edit().putString("HOME_SCREEN_CONTENT", content).apply();
        Context context = homeScreenInteractor.context;
        Intrinsics.checkNotNullParameter(context, "context");
        WorkManager workManager = WorkManager.getInstance(context);
        // Each call queues a fresh request without replacing earlier ones, so rapid updates can
        // leave several workers pending; the TVProviderService tag groups them for lookup or
        // cancellation.
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(HomeScreenTvWorker.class);
        builder.addTag("TVProviderService");
        OneTimeWorkRequest request = (OneTimeWorkRequest) builder.build();
        workManager.enqueue(Collections.singletonList(request));
    }

    public final String toString() {
        return "JsHomeScreenContent(interactor=" + this.interactor + ")";
    }

    public final int hashCode() {
        return this.interactor.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsHomeScreenContent)) {
            return false;
        }
        return Intrinsics.areEqual(this.interactor, ((JsHomeScreenContent) obj).interactor);
    }
}
