// Stand-in for AndroidX's ActionMenuView: the platform's.
package androidx.appcompat.widget;

import android.content.Context;

/**
 * Subclasses the platform's; AndroidX's extends LinearLayoutCompat.
 */
public class ActionMenuView extends android.widget.ActionMenuView {
    public ActionMenuView(Context context) {
        super(context);
    }
}
