/*
 * Wraps a callback as a daemon NamedTask whose nextDelay() invokes the callback once per call and
 * always returns -1.
 */
package app.scheduler;

import app.util.functional.VoidResult;

public final class CallbackTask extends NamedTask {

	public final kotlin.jvm.functions.Function0<VoidResult> callback;

	public CallbackTask (final String name, final v9.f_2.c_2 callback) {
		super(name, true);
		this.callback = callback;
	}

	@Override
	public final long nextDelay () {
		this.callback.invoke();
		return -1L;
	}
}
