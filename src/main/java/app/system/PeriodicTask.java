/*
 * Repeating timer on an Android Handler: schedule() posts the ticker after a delay, and each tick
 * asks the subclass for the next interval and posts itself again.
 */
package app.system;

import android.os.Handler;

public abstract class PeriodicTask {

	public final    long     intervalMs;
	/**
	 * new Handler() binds to the Looper of the thread that constructs the task, so that thread
	 * needs a Looper, and ticks run on it.
	 */
	public final    Handler  handler = new Handler();

	public boolean running;

	public PeriodicTask (final int intervalMs) {
		this.intervalMs = intervalMs;
	}

	public abstract int nextInterval ();

	// Reschedules itself, falling back to the fixed interval when nextInterval() is not positive
	public final Runnable ticker = new Runnable() {
		@Override
		public final void run () {
			final int delay = PeriodicTask.this.nextInterval();
			PeriodicTask.this.schedule(delay > 0? delay : PeriodicTask.this.intervalMs);
		}
	};

	/**
	 * Each call posts another ticker, so calling it while already scheduled leaves two ticks
	 * pending.
	 */
	public final void schedule (final long delay) {
		this.running = true;
		this.handler.postDelayed(this.ticker, delay);
	}
}
