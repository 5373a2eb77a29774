package info.zalvirex.smartbtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

import n1.l_2;
import n1.p_2;

import o1.c0_2;

public final class OnBootCompleted extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (Intrinsics.areEqual(action, "android.intent.action.BOOT_COMPLETED")) {
            Log.d("OnBootCompleted", "onReceive: ");
            if (context != null) {
                c0_2 workManager = c0_2.d(context);
                p_2.a_2 builder = new l_2.a_2(HomeScreenTvWorker.class);
                builder.c.add("TVProviderService");
                l_2 request = (l_2) builder.a();
                workManager.getClass();
                workManager.b(Collections.singletonList(request));
            }
        }

    }
}
