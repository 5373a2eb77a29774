package info.zalvirex.smartbtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import n1.l_2;
import n1.p_2;

import o1.c0_2;

/**
 * Each broadcast enqueues a HomeScreenTvWorker run tagged with the same name the worker logs
 * under.
 */
public final class InitChannelsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        c0_2 workManager = c0_2.d(context);

        p_2.a_2 builder = new l_2.a_2(HomeScreenTvWorker.class);

        builder.c.add("TVProviderService");

        l_2 request = (l_2) builder.a();
        workManager.b(Collections.singletonList(request));
    }
}
