// Stand-in for AndroidX core-splashscreen's SplashScreen.Impl: a() installs a
// splash view over the content, b(...) keeps it while the condition holds (checked every frame),
// c(...) hands it to the exit listener once the condition is false (without one it is removed at once).
package h0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class l_2 {
    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    public interface OnExitAnimationListener {
        void onSplashScreenExit(o_2 provider);
    }

    final Activity activity;
    KeepOnScreenCondition condition = () -> false;
    OnExitAnimationListener exitListener;
    View splashView;

    public l_2(Activity activity) {
        this.activity = activity;
    }

    /** install */
    public void a() {
        View splash = new View(activity);
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true) && value.resourceId != 0) {
            Drawable background = activity.getDrawable(value.resourceId);
            splash.setBackground(background);
        } else {
            splash.setBackgroundColor(0xff000000 | value.data);
        }
        splashView = splash;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler frames = new Handler(Looper.getMainLooper());
        frames.post(new Runnable() {
            @Override
            public void run() {
                if (condition.shouldKeepOnScreen()) frames.postDelayed(this, 16);
                else dispatchExit();
            }
        });
    }

    /** setKeepOnScreenCondition */
    public void b(KeepOnScreenCondition keepOnScreenCondition) {
        condition = keepOnScreenCondition;
    }

    /** setOnExitAnimationListener */
    public void c(OnExitAnimationListener listener) {
        exitListener = listener;
    }

    void dispatchExit() {
        o_2 provider = new o_2(splashView);
        if (exitListener != null) exitListener.onSplashScreenExit(provider);
        else provider.a.d();
    }
}
