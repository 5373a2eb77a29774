// Stand-in for ExoPlayer's WifiLockManager: a(enabled) creates the Wi-Fi
// lock, which is held while the player should stay awake (b the lock, c stay awake, d enabled).
package n3;

import android.content.Context;
import android.net.wifi.WifiManager;

public class v1_2 {
    final Context context;
    public WifiManager.WifiLock b;
    public boolean c;
    public boolean d;

    v1_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(boolean enabled) {
        if (enabled && b == null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) return;
            b = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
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
