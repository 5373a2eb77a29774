// Stand-in for ExoPlayer's WakeLockManager: a(enabled) creates the wake lock,
// which is held while the player should stay awake (b the lock, c stay awake, d enabled).
package n3;

import android.content.Context;
import android.os.PowerManager;

public class u1_2 {
    final Context context;
    public PowerManager.WakeLock b;
    public boolean c;
    public boolean d;

    u1_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(boolean enabled) {
        if (enabled && b == null) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (power == null) return;
            b = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            b.setReferenceCounted(false);
        }
        d = enabled;
        update();
    }

    void setStayAwake(boolean stayAwake) {
        c = stayAwake;
        update();
    }

    void update() {
        if (b == null) return;
        if (d && c) b.acquire();
        else b.release();
    }
}
