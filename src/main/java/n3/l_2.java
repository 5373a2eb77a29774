/*
 * One class serves two callbacks: it builds the player-release timeout error for listeners, and it
 * fades out the splash screen view.
 */
package n3;

import android.animation.ObjectAnimator;
import android.view.View;

import h0.o_2;
import info.zalvirex.smartbtv.DismissAnimatorListener;

/**
 * Callbacks by kind: 1 tells a listener that releasing the player timed out, 20 fades the splash
 * screen out and removes it when the fade ends.
 */
public final class l_2 implements o5.ListenerSet.Event, h0.l_2.OnExitAnimationListener {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(g1_2.b_2 listener) {
        // Each listener gets a newly built error carrying the message, a TimeoutException and the
        // code 1003.
        listener.S(new n_2("Player release timed out.", new java.util.concurrent.TimeoutException(), 1003));
    }

    @Override
    public void onSplashScreenExit(o_2 provider) {
        // Fades the splash view's alpha from 1 to 0 over 300 ms. DismissAnimatorListener receives
        // the provider so it can act when the fade ends.
        ObjectAnimator fade = ObjectAnimator.ofFloat(provider.getView(), View.ALPHA, 1f, 0f);
        fade.setDuration(300L);
        fade.addListener(new DismissAnimatorListener(provider));
        fade.start();
    }
}
