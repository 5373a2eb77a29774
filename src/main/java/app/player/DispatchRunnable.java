/*
 * Holds a kind code, an int value and a target object, so that one Runnable class can be posted
 * for two unrelated deferred actions, one on a side sheet and one on a player fragment.
 */
package app.player;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.player.ui.PlayerCallbacks;
import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class DispatchRunnable implements Runnable {

	public final int           kind, value;
	public final Object        target;

	/**
	 * Argument order differs from field order: the first parameter becomes value and the second
	 * becomes kind.
	 */
	public DispatchRunnable (int result, int kind, Object target) {
		this.kind = kind;
		this.target = target;
		this.value = result;
	}

	// kind 0 settles the side sheet into state `value`; any other kind notifies the fragment's player listener
	@Override public final void run () {
		switch (this.kind) {
			case 0: {
				final SideSheetBehavior behavior = ((SideSheetBehavior) this.target);
				// When behavior.o.get() yields null, t is not called and the run does nothing.
				final View view = (View) behavior.o.get();
				if (view != null) {
					behavior.t(view, value, false);
				}
			}
			break;

			default: {
				// For any non-zero kind the target must be a PlayerBaseFragment, or this cast
				// throws ClassCastException.
				final PlayerCallbacks callbacks = ((PlayerBaseFragment) this.target).playerListener;
				if (callbacks != null) {
					callbacks.onPlaybackStart();
				}
			}
			break;
		}
	}
}
