// Stand-in for AndroidX's ConstraintLayout: a frame layout (children placed by their gravity) with
// the minimum size setters the player calls.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lays children out by gravity, ignoring the constraints ConstraintLayout would follow.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
        requestLayout();
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
        requestLayout();
    }
}
