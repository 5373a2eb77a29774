package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import info.zalvirex.smartbtv.MainActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int zero = MainActivity.DEFAULT_VALUE;
        Activity activity = this.activity;
        e9.f_2.f("this$0", activity);
        activity.finish();
    }
}
