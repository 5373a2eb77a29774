// Stand-in for AndroidX's ContextCompat.checkSelfPermission: 0 when granted, -1 when denied.
package compat;

import android.content.Context;
import android.os.Process;

public final class PermissionUtils {
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
