/*
 * On every broadcast it receives, enqueues one new one-time WorkManager request for
 * HomeScreenTvWorker, tagged with the same TVProviderService string the worker logs under, so
 * repeated broadcasts queue repeated syncs.
 */
package info.zalvirex.smartbtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public final class InitChannelsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager workManager = WorkManager.getInstance(context);

        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(HomeScreenTvWorker.class);

        builder.addTag("TVProviderService");

        OneTimeWorkRequest request = (OneTimeWorkRequest) builder.build();
        workManager.enqueue(Collections.singletonList(request));
    }
}
