/*
 * Base for tasks that TaskRunner takes from a TaskQueue: it holds a required name, a daemon flag,
 * the NamedQueue it belongs to and a start time that begins at -1, while subclasses supply
 * nextDelay().
 */
package app.scheduler;

import kotlin.jvm.internal.Intrinsics;

public abstract class NamedTask {

	/** Also returned by toString(). */
	public final String name;

	public final boolean daemon;

	/**
	 * TaskRunner requires this to be set on every task it receives, and reads its clock for
	 * timing.
	 */
	public NamedQueue namedQueue;

	public long startedAt;

	public NamedTask (final String name, final boolean daemon) {
		Intrinsics.checkNotNullParameter(name, "name");
		this.name = name;
		this.daemon = daemon;
		this.startedAt = -1L;
	}

	public abstract long nextDelay();

	@Override public final String toString () {
		return this.name;
	}
}
