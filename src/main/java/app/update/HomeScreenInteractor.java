package app.update;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomeScreenInteractor {
    public final Context context;
    public final SharedPreferences preferences;

    public HomeScreenInteractor(Context context, SharedPreferences sharedPreferences) {
        e9.f_2.f("context", context);
        this.context = context;
        this.preferences = sharedPreferences;
    }
}
