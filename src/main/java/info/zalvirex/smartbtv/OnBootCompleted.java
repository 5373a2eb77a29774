/*
 * After the device boots, schedules a single run of HomeScreenTvWorker through WorkManager, tagged
 * TVProviderService. An intent with any other action, or a null context, does nothing.
 */
package info.zalvirex.smartbtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public final class OnBootCompleted extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // areEqual accepts a null action, which simply fails the comparison instead of throwing.
        if (Intrinsics.areEqual(action, "android.intent.action.BOOT_COMPLETED")) {
            Log.d("OnBootCompleted", "onReceive: ");
            if (context != null) {
                WorkManager workManager = WorkManager.getInstance(context);
                WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(HomeScreenTvWorker.class);
                // The tag can be used to look up this work in WorkManager.
                builder.addTag("TVProviderService");
                OneTimeWorkRequest request = (OneTimeWorkRequest) builder.build();
                workManager.enqueue(Collections.singletonList(request));
            }
        }

    }
}
