package app.transport;

import java.util.concurrent.atomic.AtomicBoolean;

// Poolable holder of two counters and a flag; instances come from pool
public final class Holder {
	/**
	 * The pool gets a supplier that builds a fresh Holder with both counters at zero.
	 */
	public static final ValueCache<Holder> pool = new ValueCache<>(() -> new Holder());
	public final AtomicBoolean started = new AtomicBoolean();
	public int sampleCount;
	public int errorCount;
}
