/*
 * Dialog button listener that closes MainActivity: every button finishes the activity whatever its
 * which value, so it belongs only on buttons meant to exit.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import info.zalvirex.smartbtv.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int zero = MainActivity.DEFAULT_VALUE;
        Activity activity = this.activity;
        // A listener built with a null activity throws here on the first click.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
