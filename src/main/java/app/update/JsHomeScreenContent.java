package app.update;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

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
        homeScreenInteractor.preferences.edit().putString("HOME_SCREEN_CONTENT", content).apply();
        Context context = homeScreenInteractor.context;
        Intrinsics.checkNotNullParameter(context, "context");
        o1.c0_2 workManager = o1.c0_2.d(context);
        n1.p_2.a_2 builder = new n1.l_2.a_2(HomeScreenTvWorker.class);
        builder.c.add("TVProviderService");
        n1.l_2 request = (n1.l_2) builder.a();
        workManager.b(Collections.singletonList(request));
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
