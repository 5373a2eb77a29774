package androidx.appcompat.widget;

import android.content.Context;

import info.zalvirex.smartbtv.R;

/** The tint of a player control without focus. */
public final class t_2 {
    public static int y(Context context) {
        return context.getColor(R.color.player_control_default);
    }
}
