package o0;

import android.content.Context;

import info.zalvirex.smartbtv.R;

/** The tint of a focused player control. */
public final class j_2 {
    public static int a(Context context) {
        return context.getColor(R.color.player_control_focused);
    }
}
