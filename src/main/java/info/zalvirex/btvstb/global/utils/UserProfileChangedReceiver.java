/*
 * Declares a broadcast receiver subclass with a single onReceive override.
 */
package info.zalvirex.btvstb.global.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UserProfileChangedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        throw null;
    }
}
