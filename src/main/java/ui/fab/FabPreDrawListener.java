/*
 * Before each draw, compares the rotation from q's getRotation with the value held in j on the
 * wrapped d; when they differ it stores the new value and calls m. It returns true in every case,
 * so the draw always proceeds.
 */
package ui.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final d impl;

        public FabPreDrawListener(d impl) {
            this.impl = impl;
        }

        @Override
        public final boolean onPreDraw() {
            d fabImpl = this.impl;
            float rotation = fabImpl.q.getRotation();
            if (fabImpl.j != rotation) {
                fabImpl.j = rotation;
                fabImpl.m();
            }

            return true;
        }
    }
