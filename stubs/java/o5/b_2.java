// Stand-in for ExoPlayer's Clock.DEFAULT holder: a is the system clock.
package o5;

import android.os.SystemClock;

public class b_2 {
    public static final b0_2 a = SystemClock::elapsedRealtime;
}
