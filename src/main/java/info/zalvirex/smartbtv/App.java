/*
 * Application subclass whose onCreate only calls the superclass.
 */
package info.zalvirex.smartbtv;

import android.app.Application;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
