// Stand-in for RxAndroid's AndroidSchedulers: mainThread() posts to the main looper.
package mainthread;

import android.os.Handler;
import android.os.Looper;

import b8.g_2;

public final class MainThreadSchedulers {
    static final g_2 MAIN = new g_2(new Handler(Looper.getMainLooper())::post);

    public static g_2 mainThread() {
        return MAIN;
    }
}
