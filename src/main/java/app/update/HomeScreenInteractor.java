/*
 * Holds the context and preferences that JsHomeScreenContent uses to store home-screen content and
 * to schedule its worker.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class HomeScreenInteractor {
    public final Context context;
    public final SharedPreferences preferences;

    public HomeScreenInteractor(Context context, SharedPreferences sharedPreferences) {
        // Only the context is null-checked; a null preferences object fails later, when content is
        // saved.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.preferences = sharedPreferences;
    }
}
