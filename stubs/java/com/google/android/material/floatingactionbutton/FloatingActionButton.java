// Stand-in for Material's FloatingActionButton: an image button of a size (getSizeDimension), with
// compat padding (r); k(listener, fromUser) shows it and tells the listener (b()); a_2 its visibility
// listener (a(fab) on hidden, b() on shown); b_2 its shadow delegate, whose this$0 is the button.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public boolean r;
    public int sizeDimension;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public int getSizeDimension() {
        return sizeDimension;
    }

    public void k(a_2 listener, boolean fromUser) {
        setVisibility(View.VISIBLE);
        if (listener != null) listener.b();
    }

    public abstract static class a_2 {
        public void a(FloatingActionButton fab) {
        }

        public void b() {
        }
    }

    public static class b_2 {
        public final FloatingActionButton this$0;

        public b_2(FloatingActionButton button) {
            this$0 = button;
        }
    }
}
